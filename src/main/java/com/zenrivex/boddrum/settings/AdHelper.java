/*
 * Loads native ads and swaps the result into a given container. loadNativeAd checks the
 * ads-removed setting first. requestNativeAd then builds an AdLoader that accepts both native
 * formats and a request that asks for non-personalized ads when consent calls for it. A load
 * failure retries once with the fallback unit. Whichever format arrives is inflated from its own
 * layout and filled through the shared bind, which replaces the container's children. A load that
 * fails everywhere therefore leaves the container with whatever it held before.
 */
package com.zenrivex.boddrum.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zenrivex.boddrum.R;

import java.util.List;

/**
 * Ad request extras and the small native ad shown in the drawer header and the volume screen.
 */
public class AdHelper {
    /**
     * Network extras that ask AdMob for non-personalized ads.
     */
    public static Bundle nonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Loads a native ad for adUnitId, or for fallbackAdUnitId when that fails, and shows it in
     * container in place of its children. Nothing loads once ads are removed. flag is unused.
     */
    public static void loadNativeAd(String adUnitId, String fallbackAdUnitId, LinearLayout container, int contentLayout, int appInstallLayout, Activity activity, boolean flag) {
        // The setting is read only here; the load callbacks below do not check it again.
        if (DrumSettings.isAdsRemoved(activity)) {
            return;
        }
        requestNativeAd(adUnitId, fallbackAdUnitId, container, contentLayout, appInstallLayout, activity);
    }

    private static void requestNativeAd(String adUnitId, final String fallbackAdUnitId, final LinearLayout container, final int contentLayout, final int appInstallLayout, final Activity activity) {
        // Both format listeners are registered so that either kind the unit serves can be shown.
        // Each one inflates its own layout into the same container.
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        showContentAd(ad, container, contentLayout);
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        showAppInstallAd(ad, container, appInstallLayout);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The fallback is tried once; its own failure ends here.
                        if (fallbackAdUnitId != null) {
                            requestNativeAd(fallbackAdUnitId, null, container, contentLayout, appInstallLayout, activity);
                        }
                    }
                })
                .build();
        AdRequest adRequest;
        // Non-personalized extras are added only when consent is not PERSONALIZED and the location
        // is in the EEA or unknown. For example, status UNKNOWN with an EEA location gets the
        // extras, while personalized consent or a location outside the EEA gets a plain request.
        if (!ConsentInformation.getInstance(activity).getConsentStatus().equals(ConsentStatus.PERSONALIZED) && ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, nonPersonalizedExtras())
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        // loadAd is asynchronous; the listeners above run later, after this method has returned.
        adLoader.loadAd(adRequest);
    }

    private static void showContentAd(NativeContentAd ad, LinearLayout container, int layout) {
        try {
            // Inflating with attachToRoot false means the view joins the container only in bind,
            // after its assets are set. The cast needs the layout's root to be a
            // NativeContentAdView; otherwise the exception is caught and the container keeps its
            // old content.
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(container.getContext()).inflate(layout, container, false);
            adView.setHeadlineView(adView.findViewById(R.id.tvHeadlineNative));
            adView.setBodyView(adView.findViewById(R.id.tvBodyNative));
            adView.setCallToActionView(adView.findViewById(R.id.btActionNative));
            adView.setImageView(adView.findViewById(R.id.imgNative));
            List<NativeAd.Image> images = ad.getImages();
            // Only the first image is used. A null or empty list passes null, which hides the
            // image view.
            bind(adView, ad, ad.getHeadline(), ad.getBody(), ad.getCallToAction(), images != null && images.size() > 0 ? images.get(0) : null, container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showAppInstallAd(NativeAppInstallAd ad, LinearLayout container, int layout) {
        try {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(container.getContext()).inflate(layout, container, false);
            adView.setHeadlineView(adView.findViewById(R.id.tvHeadlineNative));
            adView.setBodyView(adView.findViewById(R.id.tvBodyNative));
            adView.setCallToActionView(adView.findViewById(R.id.btActionNative));
            // The install ad puts its icon in the same imgNative view that the content ad uses for
            // its main image, so both layouts must share these view ids.
            adView.setIconView(adView.findViewById(R.id.imgNative));
            bind(adView, ad, ad.getHeadline(), ad.getBody(), ad.getCallToAction(), ad.getIcon(), container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the ad's views, registered by the caller, and puts the ad view in place of the
     * container's children.
     */
    private static void bind(NativeAdView adView, NativeAd ad, CharSequence headline, CharSequence body, CharSequence action, NativeAd.Image image, LinearLayout container) {
        ((TextView) adView.findViewById(R.id.tvHeadlineNative)).setText(headline);
        setText((TextView) adView.findViewById(R.id.tvBodyNative), body);
        setText((Button) adView.findViewById(R.id.btActionNative), action);
        setImage((ImageView) adView.findViewById(R.id.imgNative), image);
        // setNativeAd comes after the assets are filled and before the view is added. It ties the
        // registered views to this ad for the library's click and impression handling.
        adView.setNativeAd(ad);
        // Removing the old children first means a fallback or later load replaces the previous ad
        // instead of stacking a second one.
        container.removeAllViews();
        container.addView(adView);
    }

    /**
     * An asset the ad lacks hides its view.
     */
    private static void setText(TextView view, CharSequence text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /**
     * A null image hides the view, in the same way setText hides a view for missing text.
     */
    private static void setImage(ImageView view, NativeAd.Image image) {
        if (image == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageDrawable(image.getDrawable());
        }
    }
}
