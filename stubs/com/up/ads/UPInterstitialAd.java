// Stand-in for the UP ad SDK's interstitial (not served here): there is no ad server, so a load fails.
package com.up.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

public class UPInterstitialAd {
    private final String placementId;

    public UPInterstitialAd(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void load(final UPInterstitialLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadFailed(placementId + ": no ad server");
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
