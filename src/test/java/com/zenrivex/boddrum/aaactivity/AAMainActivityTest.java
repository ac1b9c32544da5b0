/*
 * Drives the app's main screen under Robolectric and checks it from the outside. It covers sample
 * loading behind a progress dialog, pad touches playing through the sound pool with the stored
 * volume and pitch, and kit and style choices kept in DrumSettings across restarts. It also covers
 * rewarded-video unlocks, the toolbar's auto-hide timer and the order in which back closes things.
 * Each test builds fresh activities with start(), which runs the sample loader's AsyncTask inline
 * and drains the main looper, so assertions can follow a click directly. Time moves only through
 * idle(), so delays are measured exactly. Rewards are delivered by calling the listener the
 * activity registered, in place of the ads server.
 */
package com.zenrivex.boddrum.aaactivity;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.aacontroller.AARecordService;
import com.zenrivex.boddrum.settings.DrumSettings;
import com.zenrivex.boddrum.settings.VolumeSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AAMainActivityTest {
    /**
     * Every raw sample the loader puts in the sound pool. The loading test reports each one as
     * loaded and expects the dialog to close only after the last, so this list must hold the same
     * twenty resources the loader loads.
     */
    private static final int[] SAMPLES = {R.raw.bassdrum_1, R.raw.cowbell_1, R.raw.cymbal_2j, R.raw.bell_1j,
            R.raw.chinese_1, R.raw.hihat_1r, R.raw.hiopen_1mid, R.raw.hiopen_1r, R.raw.crash_2, R.raw.cymbal_1j,
            R.raw.choke_1j, R.raw.crash_3, R.raw.snare_1m, R.raw.sidestick_1, R.raw.splash_1, R.raw.tom_1m,
            R.raw.tom_2m, R.raw.tom_3m, R.raw.tom_4m, R.raw.tambourine_1};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopRecording() {
        // The recording flag is static, so the toolbar test's setting would leak into later tests
        // without this reset.
        AARecordService.isRecording = false;
    }

    private AAMainActivity start() {
        // the sample loader runs in line, so the sound pool exists when onCreate returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AAMainActivity activity = Robolectric.buildActivity(AAMainActivity.class,
                new Intent(app, AAMainActivity.class)).setup().get();
        // Runs what setup posted for the current instant without moving the clock, so timed work
        // such as the toolbar hide stays pending.
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int visibility(AAMainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void click(AAMainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static int background(AAMainActivity activity) {
        // Reads the resource id the background drawable was created from, so a style can be
        // checked as an R.drawable.aabackgroundN value.
        return shadowOf(activity.findViewById(R.id.rlBackgroundMain).getBackground()).getCreatedFromResId();
    }

    private static ProgressDialog progressDialog() {
        // Returns the first ProgressDialog among all dialogs shown so far, or null when none was
        // shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    // the test plays the ads server: the video rewards the unlock that the tapped card asked for
    private static void watchVideoFor(AAMainActivity activity, int unlockId) {
        click(activity, R.id.imgChooseDrumMain);
        click(activity, unlockId);
        // Calls onRewarded on whatever listener the activity set on its video, so no ad has to
        // load or play. The reward item passed is null, so this only works while that listener
        // ignores the item.
        activity.rewardedAd.getRewardedVideoAdListener().onRewarded(null);
    }

    // the one video instance the ads SDK shares, loaded: a show rewards the listener set last
    private static RewardedVideoAd loadedVideo(RewardedVideoAdListener last) {
        // A one-slot array, because the lambda may only capture effectively final locals while the
        // listener has to be replaceable.
        final RewardedVideoAdListener[] listener = {last};
        // The proxy answers every RewardedVideoAd call. Setting a listener replaces the stored
        // one, show rewards the stored listener at once, isLoaded returns true, and every other
        // call returns null.
        return (RewardedVideoAd) Proxy.newProxyInstance(RewardedVideoAd.class.getClassLoader(), new Class[]{RewardedVideoAd.class}, (proxy, method, args) -> {
            if (method.getName().equals("setRewardedVideoAdListener")) {
                listener[0] = (RewardedVideoAdListener) args[0];
            } else if (method.getName().equals("show")) {
                listener[0].onRewarded(null);
            }
            return method.getName().equals("isLoaded") ? Boolean.TRUE : null;
        });
    }

    private static void back(AAMainActivity activity) {
        activity.onBackPressed();
        // Drains what the back press posted for now, so the next assertion sees its effect.
        idle(0);
    }

    @Test
    public void samplesLoadThenPadsPlayAtSavedVolumeAndPitch() {
        // Stored before start() so the activity reads them on creation. The snare playback below
        // must carry volume 0.4 on both sides and rate 1.5.
        VolumeSettings.setDrumVolume(app, 0, 0.4f);
        VolumeSettings.setDrumPitch(app, 1.5f);
        // Kit 2, so imgSnareSet2 is the visible pad that is touched below.
        DrumSettings.setCardDrum(app, 2);
        AAMainActivity activity = start();
        ProgressDialog loading = progressDialog();
        assertNotNull(loading);
        ShadowSoundPool pool = shadowOf(activity.soundPool);
        // The dialog must still show before each report and may close only once all twenty samples
        // are loaded.
        for (int i = 0; i < SAMPLES.length; i++) {
            assertTrue(loading.isShowing());
            pool.notifyResourceLoaded(SAMPLES[i], true);
        }
        assertFalse(loading.isShowing());

        View snare = activity.findViewById(R.id.imgSnareSet2);
        // A lone ACTION_DOWN at (5,5) with no ACTION_UP: one playback is expected, so the pad
        // plays on touch down.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        snare.dispatchTouchEvent(down);
        List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.snare_1m);
        assertEquals(1, played.size());
        assertEquals(0.4f, played.get(0).leftVolume, 0.001f);
        assertEquals(0.4f, played.get(0).rightVolume, 0.001f);
        assertEquals(1.5f, played.get(0).rate, 0.001f);
        assertSame(activity.drumHitAnimation, snare.getAnimation());

        int[] frames = {R.id.frSet1, R.id.frSet2, R.id.frSet3, R.id.frSet4};
        // Each stored kit from 1 to 4 shows only its own frame. For kit 3 the inner loop expects
        // frSet3 VISIBLE and frSet1, frSet2 and frSet4 GONE.
        for (int kit = 1; kit <= 4; kit++) {
            DrumSettings.setCardDrum(app, kit);
            activity = start();
            for (int i = 0; i < 4; i++) {
                assertEquals(i + 1 == kit ? View.VISIBLE : View.GONE, visibility(activity, frames[i]));
            }
        }
    }

    @Test
    public void confirmedKitAndStyleAreShownAndKeptAfterRestart() {
        AAMainActivity activity = start();
        // Kit 2 is unlocked first through the reward path, because a locked card cannot be chosen
        // (see the next test).
        watchVideoFor(activity, R.id.imgUnlockCard2);
        click(activity, R.id.imgChooseDrumMain);
        assertEquals(View.VISIBLE, visibility(activity, R.id.lnChooseDrumMain));
        // The unlocked card loses its unlock button, while cards 3 and 4 and the VIP entry keep
        // theirs, and style 4 stays hidden until VIP is unlocked.
        assertEquals(View.GONE, visibility(activity, R.id.imgUnlockCard2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imgUnlockCard3));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imgUnlockCard4));
        assertEquals(View.VISIBLE, visibility(activity, R.id.lnDrumVip));
        assertEquals(View.GONE, visibility(activity, R.id.radStyle4Main));

        // Card 1 and then card 2 are tapped, so the later tap is what the confirm button stores.
        click(activity, R.id.lnCard1Main);
        click(activity, R.id.lnCard2Main);
        click(activity, R.id.radStyle2Main);
        click(activity, R.id.btChooseSetVolume);
        assertEquals(View.GONE, visibility(activity, R.id.lnChooseDrumMain));
        assertEquals(2, DrumSettings.getCardDrum(app));
        assertEquals(2, DrumSettings.getSelectedStyle(app));
        assertEquals(View.VISIBLE, visibility(activity, R.id.frSet2));
        assertEquals(View.GONE, visibility(activity, R.id.frSet1));
        assertEquals(R.drawable.aabackground2, background(activity));

        // A fresh activity has only DrumSettings to go on, so the frame, the background and the
        // checked radio button must all be read back from storage.
        activity = start();
        assertEquals(View.VISIBLE, visibility(activity, R.id.frSet2));
        assertEquals(View.GONE, visibility(activity, R.id.frSet1));
        assertEquals(R.drawable.aabackground2, background(activity));
        assertTrue(((RadioButton) activity.findViewById(R.id.radStyle2Main)).isChecked());
    }

    @Test
    public void lockedCardToastsAndKeepsTheSelection() {
        AAMainActivity activity = start();
        click(activity, R.id.imgChooseDrumMain);
        click(activity, R.id.lnCard3Main);
        // The toast text is compared exactly, so a change of wording in the activity has to be
        // made here too.
        assertEquals("This Drum kit yet unlock", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btChooseSetVolume);
        // The locked tap left the default kit 1 selected, and confirming keeps it.
        assertEquals(1, DrumSettings.getCardDrum(app));
        assertEquals(View.VISIBLE, visibility(activity, R.id.frSet1));
        assertEquals(View.GONE, visibility(activity, R.id.frSet3));
    }

    @Test
    public void unlockCardsOpenTheNoticeAndARewardUnlocksKitOrVipStyle() {
        AAMainActivity activity = start();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, the unlock card opens the notice with noti2_title. The real
        // network info is kept so it can be restored below.
        shadowOf(network).setActiveNetworkInfo(null);
        click(activity, R.id.imgChooseDrumMain);
        click(activity, R.id.imgUnlockCard4);
        assertEquals(View.VISIBLE, visibility(activity, R.id.lnNotiMain));
        TextView title = activity.findViewById(R.id.tvTitleNotiMain);
        assertEquals(app.getString(R.string.noti2_title), title.getText().toString());
        click(activity, R.id.imgCloseNotiMain);
        assertEquals(View.GONE, visibility(activity, R.id.lnNotiMain));

        shadowOf(network).setActiveNetworkInfo(connected);
        // Back online, the same card shows noti3_title instead.
        click(activity, R.id.imgUnlockCard4);
        assertEquals(app.getString(R.string.noti3_title), title.getText().toString());
        activity.rewardedAd.getRewardedVideoAdListener().onRewarded(null);
        // Unlocked kits are stored as a string of kit digits in unlock order; here "4". The new
        // kit is also selected and the kit panel closed.
        assertEquals("4", DrumSettings.getUnlockedKits(app));
        assertEquals(View.VISIBLE, visibility(activity, R.id.frSet4));
        assertEquals(View.GONE, visibility(activity, R.id.frSet1));
        assertEquals(View.GONE, visibility(activity, R.id.lnChooseDrumMain));

        // consent answered after the unlock video was set up gives the shared video the gift's listener:
        // the loaded video watched from the notice still unlocks, and the gift video unlocks nothing
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Starts with consent already stored as personalized, so no consent form is shown this
        // time.
        activity = start();
        RewardedVideoAd video = loadedVideo(activity.giftRewardedAd.getRewardedVideoAdListener());
        // Both video fields point at one proxy whose listener starts as the gift's, so each show
        // rewards whichever listener was set last.
        activity.rewardedAd = video;
        activity.giftRewardedAd = video;
        click(activity, R.id.imgChooseDrumMain);
        click(activity, R.id.imgUnlockCard3);
        assertEquals(app.getString(R.string.noti1_title), ((TextView) activity.findViewById(R.id.tvTitleNotiMain)).getText().toString());
        // Tapping the notice shows the video and appends kit 3, giving "43".
        click(activity, R.id.imgNotiMain);
        assertEquals("43", DrumSettings.getUnlockedKits(app));
        assertEquals(View.VISIBLE, visibility(activity, R.id.frSet3));
        // The gift button shows the same video, but the unlocked kits stay "43".
        click(activity, R.id.imgGift);
        assertEquals("43", DrumSettings.getUnlockedKits(app));

        // with kits 2, 3 and 4 unlocked, the kit panel still asks for the video that unlocks the VIP style
        DrumSettings.addUnlockedKit(app, "2");
        activity = start();
        watchVideoFor(activity, R.id.lnDrumVip);
        assertEquals("4325", DrumSettings.getUnlockedKits(app));
        assertEquals(4, DrumSettings.getSelectedStyle(app));
        assertEquals(R.drawable.aabackground4, background(activity));
        assertEquals(View.GONE, visibility(activity, R.id.lnDrumVip));
        assertEquals(View.VISIBLE, visibility(activity, R.id.radStyle4Main));
    }

    @Test
    public void toolbarHidesAfterEightSecondsAndByItsButtons() {
        AAMainActivity activity = start();
        assertEquals(View.VISIBLE, visibility(activity, R.id.toolbar));
        assertEquals(View.GONE, visibility(activity, R.id.imgShowToolbar));
        // Still shown at 7 s and hidden by 9 s, so the hide delay falls between the two.
        idle(7000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.toolbar));
        idle(2000);
        assertEquals(View.GONE, visibility(activity, R.id.toolbar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imgShowToolbar));
        assertEquals(View.GONE, visibility(activity, R.id.imgRecordActiveToolbar));

        // Shown again by hand, the toolbar is still up a second later and the show button is gone.
        click(activity, R.id.imgShowToolbar);
        assertEquals(View.VISIBLE, visibility(activity, R.id.toolbar));
        idle(1000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.toolbar));
        assertEquals(View.GONE, visibility(activity, R.id.imgShowToolbar));

        // With the static recording flag set, hiding also shows the recording marker.
        AARecordService.isRecording = true;
        click(activity, R.id.imgHideToolbar);
        idle(1000);
        assertEquals(View.GONE, visibility(activity, R.id.toolbar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imgShowToolbar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imgRecordActiveToolbar));
    }

    @Test
    public void backClosesDrawerThenNoticeThenKitPanel() {
        AAMainActivity activity = start();
        click(activity, R.id.imgChooseDrumMain);
        click(activity, R.id.imgUnlockCard2);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is fully open at once, on top of the notice from
        // imgUnlockCard2 and the open kit panel.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Back closes one layer per press, innermost first: the drawer, then the notice, then the
        // kit panel.
        back(activity);
        idle(1000);
        // a frame of the screen lets the drawer finish sliding shut
        drawer.computeScroll();
        idle(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, visibility(activity, R.id.lnNotiMain));
        back(activity);
        assertEquals(View.GONE, visibility(activity, R.id.lnNotiMain));
        assertEquals(View.VISIBLE, visibility(activity, R.id.lnChooseDrumMain));
        back(activity);
        assertEquals(View.GONE, visibility(activity, R.id.lnChooseDrumMain));
        // Presses spent on closing layers raise no exit toast and leave the activity running.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondBackWithinTwoSecondsEndsOnTheExitScreen() {
        AAMainActivity activity = start();
        back(activity);
        // On a bare screen, the first back only shows a toast asking for a second press.
        assertEquals(app.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        // The second press within the window finishes main and starts the exit screen.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AAExitScreenActivity.class.getName(), next.getComponent().getClassName());

        AAExitScreenActivity exit = Robolectric.buildActivity(AAExitScreenActivity.class, next).setup().get();
        exit.onBackPressed();
        // The exit screen finishes itself about 3 s after back: not yet at 2.9 s, done by 3.1 s.
        idle(2900);
        assertFalse(exit.isFinishing());
        idle(200);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsIsAFirstBackAgain() {
        AAMainActivity activity = start();
        back(activity);
        // After exactly 2 s the first press no longer counts, so the second press toasts again:
        // two toasts in all and no exit.
        idle(2000);
        back(activity);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
