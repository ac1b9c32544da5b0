// Stand-in for the Facebook ads media view (no served version matches k).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {
    l nativeAd;

    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(l nativeAd) {
        this.nativeAd = nativeAd;
    }
}
