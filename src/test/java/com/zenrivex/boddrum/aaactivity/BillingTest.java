/*
 * Tests the trial screen and the main screen's remove-ads item against Play billing. The billing
 * service is either made unbindable or replaced by a proxy bound as com.android.vending. The fake
 * records each getBuyIntent call in asked and returns a buy PendingIntent, so a test can check
 * which product was requested and that an intent sender was started. AsyncTasks run inline, and
 * trial() launches the trial screen from the launcher intent and drains the main looper, so
 * billing setup has finished before a test clicks.
 */
package com.zenrivex.boddrum.aaactivity;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.android.vending.billing.IInAppBillingService;
import com.zenrivex.boddrum.R;
import com.zenrivex.boddrum.settings.DrumSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the fake Play billing service was asked to sell: "type:sku". */
    private String asked;

    /** Plays Google Play's billing service: owns nothing and hands out a buy intent. */
    private void fakePlay() {
        Binder binder = new Binder();
        IInAppBillingService service = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getBuyIntent")) {
                        // In getBuyIntent's parameter order, args[2] is the SKU and args[3] the
                        // purchase type.
                        asked = args[3] + ":" + args[2];
                        Bundle buy = new Bundle();
                        // The wrapped intent is never resolved; the tests only check that an
                        // intent sender gets started.
                        buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
                        return buy;
                    }
                    // Every other call gets an empty Bundle, 0 for int results (the billing OK
                    // code), or the binder itself, which covers asBinder.
                    return method.getReturnType() == Bundle.class ? new Bundle() : method.getReturnType() == int.class ? (Object) 0 : binder;
                });
        // attachInterface makes queryLocalInterface return the proxy, so Stub.asInterface uses it
        // directly instead of a remote call.
        binder.attachInterface(service, IInAppBillingService.class.getName());
        // Registered for the intent the billing client binds with, so bindService hands over this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), binder);
    }

    @Before
    public void runBillingTasksInline() {
        // The billing library checks the purchases in an AsyncTask: run it on the spot, not on a thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private DrumTrial trial() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Gives the intent the launcher activity's component, as a launcher would.
        launch.setComponent(app.getPackageManager().resolveActivity(launch, 0).getComponentInfo().getComponentName());
        DrumTrial trial = Robolectric.buildActivity(DrumTrial.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return trial;
    }

    private static void assertStartsMain(Activity from) {
        assertEquals(AAMainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // The screen must also finish itself after starting main.
        assertTrue(from.isFinishing());
    }

    /** The main screen, started from the trial's close button with the stored ads-removed setting given. */
    private AAMainActivity main(boolean adsRemoved) {
        DrumTrial trial = trial();
        trial.findViewById(R.id.bt_close_free_trial).performClick();
        // Set after the trial has run and just before main is built, so it is the value main
        // starts with.
        DrumSettings.setAdsRemoved(app, adsRemoved);
        AAMainActivity main = Robolectric.buildActivity(AAMainActivity.class, shadowOf(trial).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void purchasesWaitForBilling() {
        shadowOf(app).declareActionUnbindable(BIND);
        DrumTrial trial = trial();
        // Billing could not bind, so the buy button only toasts.
        trial.findViewById(R.id.bt_start_free_trial).performClick();
        assertEquals("Unable to initiate purchase", ShadowToast.getTextOfLatestToast());
        // The error callback is called directly, with 1 and null as its arguments.
        trial.onBillingError(1, null);
        assertEquals("Unable to process billing", ShadowToast.getTextOfLatestToast());
        AAMainActivity main = main(false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_RemoveAds, 0);
        assertEquals(main.getString(R.string.billing_not_initialized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialSubscribesThroughBilling() {
        DrumTrial trial = trial();
        trial.findViewById(R.id.bt_start_free_trial).performClick();
        // With the service neither declared unbindable nor registered, a tap on buy does nothing:
        // no toast and no buy request.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(trial).getLastIntentSenderRequest());
        fakePlay();
        trial = trial();
        trial.findViewById(R.id.bt_start_free_trial).performClick();
        // The trial asks for the subscription product by its SUBSCRIPTION_ID string.
        assertEquals("subs:" + trial.getString(R.string.SUBSCRIPTION_ID), asked);
        assertNotNull(shadowOf(trial).getLastIntentSenderRequest());
    }

    @Test
    public void trialGoesOnToMain() {
        DrumTrial trial = trial();
        trial.findViewById(R.id.bt_close_free_trial).performClick();
        assertStartsMain(trial);
        trial = trial();
        trial.onBackPressed();
        assertStartsMain(trial);
        trial = trial();
        assertFalse(DrumSettings.isAdsRemoved(app));
        // The purchase callback for the subscription sets the flag, removes ads and goes on to
        // main.
        trial.onProductPurchased(trial.getString(R.string.SUBSCRIPTION_ID), null);
        assertTrue(DrumSettings.isFlagEnabled(app));
        assertTrue(DrumSettings.isAdsRemoved(app));
        assertStartsMain(trial);
    }

    @Test
    public void removeAdsFollowsBilling() {
        fakePlay();
        AAMainActivity main = main(true);
        // The fake owns no purchases, so billing's check on start resets the stored flag to false.
        assertFalse(DrumSettings.isAdsRemoved(app));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_RemoveAds, 0);
        assertEquals("inapp:" + main.getString(R.string.ID_REMOVE_ADS), asked);
        ShadowActivity.IntentSenderRequest buy = shadowOf(main).getLastIntentSenderRequest();
        // Play's answer: a purchase whose signature does not match the app's licence key.
        Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\"}").putExtra("INAPP_DATA_SIGNATURE", "forged");
        // Passes the result back with the request code the buy intent was started with, as the
        // system would.
        main.onActivityResult(buy.requestCode, Activity.RESULT_OK, result);
        // A purchase that fails its signature check leaves ads in place and toasts
        // purchase_cancel.
        assertFalse(DrumSettings.isAdsRemoved(app));
        assertEquals(main.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast());
    }
}
