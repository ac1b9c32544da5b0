/*
 * Shows a full-screen goodbye message on the splash layout and closes itself after three seconds.
 * A CountDownTimer drives the close, and the back key is ignored, so only the timer ends the
 * screen.
 */
package com.zenrivex.boddrum.aaactivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.settings.AppUtils;

public class AAExitScreenActivity extends AppCompatActivity {
	CountDownTimer exitTimer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aaactivity_splash_screen);
		AppUtils.setStatusBarColor(this, R.color.status_bar);
		// 3000 ms in total with 1000 ms ticks. onTick does nothing, so only onFinish has an
		// effect.
		this.exitTimer = new CountDownTimer(3000L, 1000L) {
			public void onFinish() {
				AAExitScreenActivity.this.finish();
			}

			public void onTick(long millisUntilFinished) {
			}
		}.start();
		((TextView) findViewById(R.id.tvLoadingAds)).setText("Goodbye! See you again");
	}

	/**
	 * Left empty so the back key is swallowed rather than finishing early.
	 */
	public void onBackPressed() {
	}
}
