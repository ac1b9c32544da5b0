/*
 * Shows a full-screen prompt with two buttons: the rate button opens the app's store listing and
 * closes the prompt, and the close button only closes it. onCreate must set the content view
 * before initViews, because initViews finds both buttons in that layout.
 */
package com.zenrivex.boddrum.aaactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.settings.AppUtils;

/**
 * Asks the person to rate the app in the store.
 */
public class AARateAppActivity extends AppCompatActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aaactivity_rate_app);
		AppUtils.setStatusBarColor(this, R.color.status_bar);
		initViews();
	}

	private void initViews() {
		((Button) findViewById(R.id.btRateApp)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AARateAppActivity.this.openStore();
				// finish() right after startActivity leaves the store or browser on top, so
				// pressing back from there does not bring this prompt back.
				AARateAppActivity.this.finish();
			}
		});
		((Button) findViewById(R.id.btCloseRateApp)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AARateAppActivity.this.finish();
			}
		});
	}

	/**
	 * The store app's link, or the store's web page when no app takes it.
	 */
	private void openStore() {
		try {
			// getPackageName gives the installed app's own id, so the link opens this app's
			// listing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}
}
