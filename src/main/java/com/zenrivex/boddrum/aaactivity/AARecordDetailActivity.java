/*
 * Shows one saved recording's name, start time, duration and path, and plays its audio file on
 * demand. onCreate reads the Recording from the intent before initViews fills the text views. The
 * MediaPlayer is created on the first tap of the play image and kept in a field across taps.
 * onDestroy releases it. The completion listener resets the icon so the play/pause state on screen
 * matches the player.
 */
package com.zenrivex.boddrum.aaactivity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.model.Recording;
import com.zenrivex.boddrum.settings.AppUtils;

/**
 * Shows one recording, passed as the "object_recoder" extra, and plays it. The play button
 * pauses on a second tap.
 */
public class AARecordDetailActivity extends AppCompatActivity {
	/**
	 * Null when the intent has no such extra; the first getter call inside initViews then throws,
	 * the catch prints it, and the text views keep their layout values.
	 */
	Recording recording;
	/**
	 * Null until the first play tap succeeds, and null again after onDestroy.
	 */
	MediaPlayer player;
	ImageView playImage;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aaactivity_record_detail);
		AppUtils.setStatusBarColor(this, R.color.status_bar);
		this.recording = (Recording) getIntent().getSerializableExtra("object_recoder");
		initViews();
	}

	private void initViews() {
		this.playImage = ((ImageView) findViewById(R.id.imgPlayRecordDetail));
		// One try covers every text field, so a failure in one leaves the later ones unset, but
		// the click listeners below are still attached. A start at 14:05 earlier today shows
		// "Today, 14:05"; any other day shows the full date and time, both in the device's zone.
		try {
			((TextView) findViewById(R.id.tvNameRecordDetail)).setText(this.recording.getFileName());
			// The same date text as the list row.
			if (AppUtils.isToday(this.recording.getStartTime())) {
				((TextView) findViewById(R.id.tvTimeRecordDetail)).setText("Today, " + AppUtils.formatTime(this.recording.getStartTime(), "HH:mm"));
			} else {
				((TextView) findViewById(R.id.tvTimeRecordDetail)).setText("" + AppUtils.formatTime(this.recording.getStartTime(), "yyyy-MM-dd HH:mm"));
			}
			((TextView) findViewById(R.id.tvDurationRecordDetail)).setText("" + AppUtils.formatDuration(this.recording.getDuration()));
			((TextView) findViewById(R.id.tvPathRecordDetail)).setText(this.recording.getFilePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.playImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AARecordDetailActivity.this.togglePlay();
			}
		});
		((ImageView) findViewById(R.id.imgCloseRecordDetail)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AARecordDetailActivity.this.finish();
			}
		});
	}

	/**
	 * The first tap prepares the player from the file. The image shows PAUSE while playing and
	 * PLAY otherwise.
	 */
	private void togglePlay() {
		try {
			// prepare is synchronous and throws when the file is missing or unreadable. The
			// assignment to player comes after it, so a failed tap leaves player null and the next
			// tap tries again.
			if (this.player == null) {
				MediaPlayer mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(this.recording.getFilePath());
				mediaPlayer.prepare();
				// After playback ends isPlaying is false, so the next tap takes the start branch
				// and plays the file again.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						AARecordDetailActivity.this.playImage.setImageResource(R.drawable.aadetail_play);
					}
				});
				this.player = mediaPlayer;
			}
			if (this.player.isPlaying()) {
				this.player.pause();
				this.playImage.setImageResource(R.drawable.aadetail_play);
			} else {
				this.player.start();
				this.playImage.setImageResource(R.drawable.aadetail_pause);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Release frees the native player. Setting the field to null afterwards means no later
		// code can call into a released player.
		if (this.player != null) {
			this.player.release();
			this.player = null;
		}
	}
}
