/*
 * Checks the volume screen in several ways: the kit number main passes as the set extra, and the
 * master bar that both follows and drives STREAM_MUSIC. It also covers per-drum bars that
 * VolumeSettings saves only on release, and the rows relabelled or hidden per kit. The last case
 * is a stored volume string that cannot be fully parsed. Each test writes preferences or the
 * stream volume before opening the screen, since the screen reads them while starting.
 */
package com.zenrivex.boddrum.aaactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.settings.VolumeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void volumeScreenFromMainFollowsStreamAndSavesOnRelease() {
        // Main reads the kit from the settinggsag preferences and forwards it as the set extra.
        app.getSharedPreferences("settinggsag", 0).edit().putInt("card_drum", 3).commit();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        AAMainActivity main = Robolectric.buildActivity(AAMainActivity.class).setup().get();
        main.findViewById(R.id.imgSetVolumeMain).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("set", 0));
        Activity vol = Robolectric.buildActivity(AAVolumeSettingActivity.class, next).setup().get();
        assertEquals(View.GONE, vol.findViewById(R.id.lnCrash3).getVisibility());

        SeekBar master = vol.findViewById(R.id.sbMasterVol);
        // The numbers fit a 0 to 100 bar over a stream maximum of 15, truncated: stream 3 gives
        // 300/15=20, bar 60 gives 60·15/100=9, and stream 7 gives 700/15=46.67, shown as 46.
        assertEquals(20, master.getProgress());
        master.setProgress(60);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // An outside volume change reaches the screen only through this broadcast, which is
        // delivered on idle().
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(46, master.getProgress());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Pitch starts at step 5. Both ends fit rate 0.5 + step/10, which puts step 5 at 1.0.
        assertEquals(5, bar(vol, R.id.sbDrumsPitch).getProgress());
        release(vol, R.id.sbDrumsPitch, 15);
        assertEquals(2.0f, VolumeSettings.getPlaybackRate(app), 0f);
        release(vol, R.id.sbDrumsPitch, 0);
        assertEquals(0.5f, VolumeSettings.getPlaybackRate(app), 0f);
        // Drum volumes are stored as step/10, so kick step 7 becomes 0.7 at index 2.
        release(vol, R.id.sbKick, 7);
        assertEquals(0.7f, VolumeSettings.getVolumeArray(app)[2], 0f);
    }

    @Test
    public void kitNumberRelabelsOrHidesRows() {
        Activity vol = open(1);
        assertEquals("Tambourine", text(vol, R.id.tvCrash3));
        assertEquals("Cowbell", text(vol, R.id.tvCrash4));
        vol = open(2);
        assertEquals("Crash 3", text(vol, R.id.tvCrash3));
        assertEquals("Crash 4", text(vol, R.id.tvCrash4));
        vol = open(3);
        assertEquals(View.GONE, vol.findViewById(R.id.lnCrash3).getVisibility());
        assertEquals(View.GONE, vol.findViewById(R.id.lnSplash).getVisibility());
        assertEquals(View.VISIBLE, vol.findViewById(R.id.lnTom3).getVisibility());
        vol = open(4);
        for (int id : new int[]{R.id.lnSplash, R.id.lnTom3, R.id.lnCowbell}) {
            assertEquals(View.GONE, vol.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, vol.findViewById(R.id.lnCrash3).getVisibility());
        assertEquals("Crash 3", text(vol, R.id.tvCrash3));
    }

    @Test
    public void unreadableVolumesReadOneAndReleaseRewritesAll18() {
        // The volumes are kept as one dash-separated string, and here the second value cannot be
        // parsed.
        app.getSharedPreferences("setting_volume", 0).edit().putString("key_volume_all", "0.5-x").commit();
        Activity vol = open(1);
        // The readable 0.5 shows as step 5. Every other bar falls back to 1.0, which is step 10.
        assertEquals(5, bar(vol, R.id.sbSnare).getProgress());
        assertEquals(10, bar(vol, R.id.sbSideStick).getProgress());
        assertEquals(10, bar(vol, R.id.sbChina).getProgress());
        // Releasing any bar rewrites all 18 values: 0.5, then sixteen 1.0 defaults, then china's
        // new 0.3 last.
        release(vol, R.id.sbChina, 3);
        StringBuilder expected = new StringBuilder("0.5");
        for (int i = 1; i < 17; i++) {
            expected.append("-1.0");
        }
        assertEquals(expected + "-0.3", VolumeSettings.getVolumeString(app));
    }

    private static Activity open(int kit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AAVolumeSettingActivity.class).putExtra("set", kit);
        return Robolectric.buildActivity(AAVolumeSettingActivity.class, intent).setup().get();
    }

    private static SeekBar bar(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * setProgress alone does not call onStopTrackingTouch, so the release that triggers saving is
     * sent by hand.
     */
    private static void release(Activity a, int id, int step) {
        SeekBar bar = bar(a, id);
        bar.setProgress(step);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
