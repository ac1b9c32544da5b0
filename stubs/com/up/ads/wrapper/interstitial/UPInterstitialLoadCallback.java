// Stand-in for the UP ad SDK's interstitial load callback (not served here).
package com.up.ads.wrapper.interstitial;

public interface UPInterstitialLoadCallback {
    void onLoadFailed(String reason);

    void onLoadSuccessed(String placementId);
}
