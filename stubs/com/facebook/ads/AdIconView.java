// Stand-in for the Facebook ads icon view (no served version matches k).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdIconView extends View {
    l nativeAd;

    public AdIconView(Context context) {
        super(context);
    }

    public void setNativeAd(l nativeAd) {
        this.nativeAd = nativeAd;
    }
}
