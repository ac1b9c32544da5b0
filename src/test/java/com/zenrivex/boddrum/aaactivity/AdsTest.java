/*
 * Checks how the main screen's ads and side menu behave under Robolectric. AdLoader is shadowed to
 * record each native ad request before handing it to the real SDK method. main() reaches the main
 * screen through the trial screen's close button, as the app does, and choose() answers the
 * consent form that appears when no consent is stored. Native requests are detected from the SDK's
 * "Ads" log entries and their stack traces, and the non-personalized flag is read from the AdMob
 * extras of the last recorded request. Consent and ad settings persist in shared preferences, so
 * tests clear them between scenarios.
 */
package com.zenrivex.boddrum.aaactivity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.settings.DrumSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.RecordingAdLoader.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AAMainActivity main() {
        // The main screen is built from exactly the intent the trial's close button started.
        DrumTrial trial = Robolectric.buildActivity(DrumTrial.class).setup().get();
        trial.findViewById(R.id.bt_close_free_trial).performClick();
        AAMainActivity main = Robolectric.buildActivity(AAMainActivity.class, shadowOf(trial).getNextStartedActivity()).setup().get();
        // Drains the looper so the consent form and posted ad setup are in place before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent nav(AAMainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Answers the consent form with a button; the app goes on from the form's callback. */
    private void choose(int button) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String consent() {
        // Mode 0 is MODE_PRIVATE. Returns the status string the app stored, or null while consent
        // is unanswered.
        return app.getSharedPreferences("consent", 0).getString("status", null);
    }

    /** The volume screen, opened from the main screen's volume button. */
    private static void openVolume(AAMainActivity main) {
        main.findViewById(R.id.imgSetVolumeMain).performClick();
        // Building the activity runs its onCreate, which is where the volume screen may ask for a
        // native ad.
        Robolectric.buildActivity(AAVolumeSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The ads SDK logs each request it cannot send with the caller's stack: was a native ad asked for from caller? */
    private static boolean nativeAsked(String caller) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // An entry without a throwable shows no caller and counts as an empty trace.
            String trace = item.throwable == null ? "" : Arrays.toString(item.throwable.getStackTrace());
            // The helper and the caller must appear in the same trace, so a request made from
            // another screen does not count.
            if (trace.contains("AdHelper.requestNativeAd") && trace.contains(caller)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the last native ad request, then sends it on as the SDK does. */
    @Implements(AdLoader.class)
    public static class RecordingAdLoader {
        /**
         * Static, so tests can read it without a handle on the loader.
         */
        static AdRequest lastRequest;
        @RealObject
        AdLoader realObject;

        @Implementation
        protected void loadAd(AdRequest request) {
            lastRequest = request;
            // Calls the real loadAd through a @Direct reflector, which bypasses this shadow so the
            // call does not come back here.
            reflector(AdLoaderReflector.class, realObject).loadAd(request);
        }

        @ForType(AdLoader.class)
        interface AdLoaderReflector {
            @Direct
            void loadAd(AdRequest request);
        }
    }

    private static String nativeNpa() {
        // A request built without AdMob extras gives null, which the tests read as personalized.
        Bundle extras = RecordingAdLoader.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void drawerOpensItsItems() {
        AAMainActivity main = main();
        assertEquals(AAListRecordActivity.class.getName(), nav(main, R.id.nav_Listrecord).getComponent().getClassName());
        Intent rate = nav(main, R.id.nav_rate_us);
        assertEquals(AARateAppActivity.class.getName(), rate.getComponent().getClassName());
        Intent mail = nav(main, R.id.nav_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        Intent policy = nav(main, R.id.nav_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(main.getString(R.string.LINK_POLICY), policy.getDataString());
        Intent chooser = nav(main, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenrivex.boddrum", send.getStringExtra(Intent.EXTRA_TEXT));

        AARateAppActivity rateApp = Robolectric.buildActivity(AARateAppActivity.class, rate).setup().get();
        rateApp.findViewById(R.id.btRateApp).performClick();
        Intent market = shadowOf(rateApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.zenrivex.boddrum", market.getDataString());
        // Rating opens the store page and closes the rate screen.
        assertTrue(rateApp.isFinishing());
    }

    @Test
    public void consentFormLetsTheAppGoOn() {
        // Billing never gets ready here.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        AAMainActivity main = main();
        // The gift icon shows because ads are not removed.
        assertEquals(View.VISIBLE, main.giftImage.getVisibility());
        // Personalized consent makes the publisher interstitial start loading and leaves the up
        // interstitial null. Native ads are asked for from the main screen and later from the
        // volume screen, with no npa extra.
        choose(BUTTON_POSITIVE);
        assertEquals("PERSONALIZED", consent());
        assertTrue(main.publisherInterstitial.isLoading());
        assertNull(main.upInterstitial);
        assertNotNull(main.giftRewardedAd);
        assertTrue(nativeAsked("AAMainActivity.setPersonalizedAds"));
        assertNull(nativeNpa());
        openVolume(main);
        assertTrue(nativeAsked("AAVolumeSettingActivity.onCreate"));

        // Clearing the stored consent makes the next main screen show the form again.
        app.getSharedPreferences("consent", 0).edit().clear().commit();
        main = main();
        choose(BUTTON_NEGATIVE);
        assertEquals("NON_PERSONALIZED", consent());
        assertTrue(main.publisherInterstitial.isLoading());
        // Non-personalized requests carry npa "1" in the AdMob extras.
        assertEquals("1", nativeNpa());

        app.getSharedPreferences("consent", 0).edit().clear().commit();
        main = main();
        // The neutral button goes down the billing path. With billing unavailable it only toasts,
        // stores no consent and creates no interstitial.
        choose(BUTTON_NEUTRAL);
        assertEquals(main.getString(R.string.billing_not_initialized), ShadowToast.getTextOfLatestToast());
        assertNull(consent());
        assertNull(main.publisherInterstitial);
    }

    @Test
    public void upFirstFallsBackToPublisher() {
        // With prio off and consent already stored, no form appears: the up interstitial is
        // created and the publisher one loads as well.
        DrumSettings.setPrioEnabled(app, false);
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        AAMainActivity main = main();
        assertNotNull(main.upInterstitial);
        assertTrue(main.publisherInterstitial.isLoading());
    }

    @Test
    public void interstitialAtMostEveryFiveMinutes() {
        // The first check passes and records the time, so an immediate second check fails.
        assertTrue(DrumSettings.shouldShowInterstitial(app));
        assertFalse(DrumSettings.shouldShowInterstitial(app));
        long last = app.getSharedPreferences("settinggsag", 0).getLong("control_5_minutes", 0);
        // Moves the stored time 301000 ms (5 min 1 s) into the past, so the next check passes and
        // stamps a new time.
        app.getSharedPreferences("settinggsag", 0).edit().putLong("control_5_minutes", last - 5 * 60 * 1000 - 1000).commit();
        assertTrue(DrumSettings.shouldShowInterstitial(app));
        assertFalse(DrumSettings.shouldShowInterstitial(app));
    }

    @Test
    public void noAdsOnceRemoved() {
        // Billing never starts here, so nothing re-checks the stored setting.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        DrumSettings.setAdsRemoved(app, true);
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        AAMainActivity main = main();
        // With the stored flag set, the gift icon is hidden, the interstitial does not load and no
        // screen asks for a native ad.
        assertEquals(View.GONE, main.giftImage.getVisibility());
        assertFalse(main.publisherInterstitial.isLoading());
        openVolume(main);
        assertFalse(nativeAsked("AdHelper"));
    }
}
