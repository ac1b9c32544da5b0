/*
 * Shows a settings screen with sliders for the master media volume, the drum pitch and 18 per-drum
 * volumes, and stores what the user picks. onCreate reads the kit number from the "set" extra,
 * then bindViews finds the sliders, relabels or hides rows for that kit and calls setupDrumVolumes
 * to wire all the sliders. The master slider writes straight to the music stream. A broadcast
 * receiver pulls hardware volume changes back into that slider, and skipNextVolumeEvent stops the
 * two from feeding each other. Pitch and per-drum volumes are saved through VolumeSettings only
 * when a drag ends, and the receiver registered during setup is unregistered in onDestroy.
 */
package com.zenrivex.boddrum.aaactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.settings.AdHelper;
import com.zenrivex.boddrum.settings.AppUtils;
import com.zenrivex.boddrum.settings.VolumeSettings;

public class AAVolumeSettingActivity extends AppCompatActivity {
    LinearLayout volumeLayout;
    AppCompatSeekBar masterSeekBar;
    AppCompatSeekBar pitchSeekBar;
    /**
     * Slot i is tied to volumes[i] from VolumeSettings.getVolumeArray and to the index passed to
     * setDrumVolume, so the order filled in bindViews is the storage order.
     */
    AppCompatSeekBar[] drumSeekBars = new AppCompatSeekBar[18];
    BroadcastReceiver volumeReceiver;
    /**
     * Shared by the volume receiver and the master slider listener; it is true only while the
     * receiver's own setProgress call runs.
     */
    private boolean skipNextVolumeEvent;
    /**
     * Stays 1 when the intent carries no "set" extra; values other than 1 to 4 leave every row and
     * label as the layout defines them.
     */
    private int kitSet = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aaactivity_sett_volume);
        AppUtils.setStatusBarColor(this, R.color.status_bar);

        // getIntExtra already falls back to 1, so a missing extra gives the same result with or
        // without this check.
        if (getIntent().hasExtra("set")) {
            kitSet = getIntent().getIntExtra("set", 1);
        }

        bindViews();

        try {
            // Any failure while loading the ad is caught and printed, so the settings screen still
            // opens.
            AdHelper.loadNativeAd(getString(R.string.NNNN_S_A), getString(R.string.NATIVE_L_G),
                    (LinearLayout) findViewById(R.id.lnNative),
                    R.layout.aanative_content_small,
                    R.layout.aanative_app_install_small, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        volumeLayout = (LinearLayout) findViewById(R.id.lnSetVolume);
        masterSeekBar = (AppCompatSeekBar) findViewById(R.id.sbMasterVol);
        pitchSeekBar = (AppCompatSeekBar) findViewById(R.id.sbDrumsPitch);
        drumSeekBars[0] = (AppCompatSeekBar) findViewById(R.id.sbSnare);
        drumSeekBars[1] = (AppCompatSeekBar) findViewById(R.id.sbSideStick);
        drumSeekBars[2] = (AppCompatSeekBar) findViewById(R.id.sbKick);
        drumSeekBars[3] = (AppCompatSeekBar) findViewById(R.id.sbTom1);
        drumSeekBars[4] = (AppCompatSeekBar) findViewById(R.id.sbTom2);
        drumSeekBars[5] = (AppCompatSeekBar) findViewById(R.id.sbTom3);
        drumSeekBars[6] = (AppCompatSeekBar) findViewById(R.id.sbTom4);
        drumSeekBars[7] = (AppCompatSeekBar) findViewById(R.id.sbHithatOpen);
        drumSeekBars[8] = (AppCompatSeekBar) findViewById(R.id.sbHithatClose);
        drumSeekBars[9] = (AppCompatSeekBar) findViewById(R.id.sbRide);
        drumSeekBars[10] = (AppCompatSeekBar) findViewById(R.id.sbBell);
        drumSeekBars[11] = (AppCompatSeekBar) findViewById(R.id.sbChoke);
        drumSeekBars[12] = (AppCompatSeekBar) findViewById(R.id.sbCrash1);
        drumSeekBars[13] = (AppCompatSeekBar) findViewById(R.id.sbCrash2);
        drumSeekBars[14] = (AppCompatSeekBar) findViewById(R.id.sbTambourine);
        drumSeekBars[15] = (AppCompatSeekBar) findViewById(R.id.sbCowbell);
        drumSeekBars[16] = (AppCompatSeekBar) findViewById(R.id.sbSplash);
        drumSeekBars[17] = (AppCompatSeekBar) findViewById(R.id.sbChina);

        // Kit 1 labels the crash 3 and crash 4 rows Tambourine and Cowbell, and kit 2 labels them
        // Crash 3 and Crash 4. Kit 3 hides the crash 3 and splash rows, and kit 4 hides the
        // splash, tom 3 and cowbell rows. The sliders in hidden rows are still bound and wired
        // below.
        if (kitSet == 1) {
            TextView tvCrash3 = findViewById(R.id.tvCrash3);
            TextView tvCrash4 = findViewById(R.id.tvCrash4);

            tvCrash3.setText("Tambourine");
            tvCrash4.setText("Cowbell");

        } else if (kitSet == 2) {
            TextView tvCrash3 = findViewById(R.id.tvCrash3);
            TextView tvCrash4 = findViewById(R.id.tvCrash4);

            tvCrash3.setText("Crash 3");
            tvCrash4.setText("Crash 4");

        } else if (kitSet == 3) {
            LinearLayout lnCrash3 = findViewById(R.id.lnCrash3);
            LinearLayout lnSplash = findViewById(R.id.lnSplash);

            lnCrash3.setVisibility(View.GONE);
            lnSplash.setVisibility(View.GONE);
        } else if (kitSet == 4) {
            LinearLayout lnSplash = findViewById(R.id.lnSplash);

            LinearLayout lnTom3 = findViewById(R.id.lnTom3);
            LinearLayout lnCowbell = findViewById(R.id.lnCowbell);

            lnSplash.setVisibility(View.GONE);

            lnTom3.setVisibility(View.GONE);
            lnCowbell.setVisibility(View.GONE);

            TextView tvCrash3 = findViewById(R.id.tvCrash3);
            tvCrash3.setText("Crash 3");
        }

        // Must run after all 18 slots are filled, because setupDrumVolumes calls methods on every
        // entry of the array.
        setupDrumVolumes();
    }

    private void setupDrumVolumes() {
        // setup master volume & pitch
        setupMasterVolume();
        setupPitch();

        // setup volume of individual drums
        final float[] volumes = VolumeSettings.getVolumeArray(AAVolumeSettingActivity.this);
        for (int i = 0; i < drumSeekBars.length; i++) {
            drumSeekBars[i].setMax(10);
            drumSeekBars[i].setProgress((int) (volumes[i] * 10));

            // A final copy of the loop counter, because the anonymous listener can only capture
            // effectively final locals.
            final int index = i;

            drumSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Saved only when the finger lifts, not on every step. Progress 7 is stored as
                    // 7 / 10 rounded to one decimal, giving 0.7.
                    VolumeSettings.setDrumVolume(AAVolumeSettingActivity.this,
                            index,
                            AppUtils.round(seekBar.getProgress() / 10f, 1)
                    );
                }
            });
        }
    }

    private void setupPitch() {
        // The slider's 0 to 15 range covers playback rates 0.5 to 2.0, with progress = (int)(rate
        // * 10) - 5, so a rate of 1.0 shows as 10 - 5 = 5.
        pitchSeekBar.setMax(15);
        pitchSeekBar.setProgress((int) (VolumeSettings.getPlaybackRate(AAVolumeSettingActivity.this) * 10) - 5);

        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // calculate pitch
                float pitch = AppUtils.round(seekBar.getProgress() / 10f, 1) + 0.5f;
                // Inverse of the mapping in setupPitch: progress 5 gives 0.5 + 0.5 = 1.0, and
                // progress 15 gives 1.5 + 0.5 = 2.0.
                VolumeSettings.setDrumPitch(AAVolumeSettingActivity.this, pitch);
                Log.d("ssssss", "" + VolumeSettings.getPlaybackRate(AAVolumeSettingActivity.this));
            }
        });
    }

    private void setupMasterVolume() {
        // The master slider works in percent of the music stream's maximum index rather than in
        // raw stream steps.
        masterSeekBar.setMax(100);
        skipNextVolumeEvent = false;
        // listen to volume change events
        final int[] volumeCopy = {0, 0};
        final int[] percents = {0, 0};
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        volumeCopy[0] = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division truncates, so stream index 7 of a maximum of 15 shows as 700 / 15 = 46
        // percent.
        percents[0] = volumeCopy[0] * 100 / maxVolume;
        masterSeekBar.setProgress(percents[0]);

        masterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // skip notifications for hardware change of master volume
                    // since we set the master volume through the slider here
                    if (!skipNextVolumeEvent) {
                        try {
                            percents[0] = progress;
                            // Converting back truncates as well: 46 * 15 / 100 = 6, so a percent
                            // read from index 7 maps to index 6.
                            volumeCopy[0] = percents[0] * maxVolume / 100;
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeCopy[0],
                                    AudioManager.FLAG_VIBRATE);
                            Log.d("drumdev", "current volume: " + volumeCopy[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Clears the flag after swallowing the one event caused by the receiver's
                        // setProgress.
                        skipNextVolumeEvent = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Log.d("drumdev", "current volume: " + volumeCopy[0]);

        // Fires on every volume change broadcast, including those caused by this slider's own
        // setStreamVolume calls.
        volumeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Set before setProgress so the onProgressChanged call it triggers does not
                    // write the volume back to the stream; cleared after it, as an unchanged
                    // progress makes no call.
                    skipNextVolumeEvent = true;
                    volumeCopy[1] = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    percents[1] = volumeCopy[1] * 100 / maxVolume;
                    masterSeekBar.setProgress(percents[1]);
                    skipNextVolumeEvent = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // Registered on the activity context, so it has to be unregistered in onDestroy.
        registerReceiver(volumeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // volumeReceiver is still null only if setupMasterVolume stopped before assigning it.
        if (volumeReceiver != null)
            unregisterReceiver(volumeReceiver);
    }
}
