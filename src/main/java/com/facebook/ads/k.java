/*
 * Wraps an internal ad object, either passed in or built by the superclass, and exposes it through
 * delegating accessors and view registration. The text getters and d() forward to g(). e() turns
 * each inner object from g().y() into a new k through the package-private constructor.
 * Registration binds the media view and icon to this ad before handing the views to g().
 */
package com.facebook.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class k extends l {
    k(com.facebook.ads.internal.n.d adInternal) {
        super(adInternal);
    }

    public k(Context context, String placementId) {
        super(context, placementId);
        a(com.facebook.ads.internal.q.h.NATIVE_UNKNOWN);
    }

    String a() {
        return g().u();
    }

    String b() {
        return g().v();
    }

    String c() {
        return g().w();
    }

    u d() {
        return u.a(g().x());
    }

    /**
     * Returns null, not an empty list, when g().y() is null; otherwise it returns one k per
     * element, in the same order.
     */
    List<k> e() {
        if (g().y() == null) {
            return null;
        }
        List<k> returnValue = new ArrayList<>();
        for (com.facebook.ads.internal.n.d adInternal : g().y()) {
            returnValue.add(new k(adInternal));
        }
        return returnValue;
    }

    public void a(View view, MediaView adMedia, @Nullable ImageView adbImage, @Nullable List<View> adClickableViews) {
        if (adbImage != null) {
            com.facebook.ads.internal.n.d.a(g().g(), adbImage);
        }
        // The cast picks the AdIconView overload, because a bare null would match both
        // four-argument overloads.
        a(view, adMedia, (AdIconView) null, adClickableViews);
    }

    public void a(View view, MediaView adMedia, @Nullable AdIconView adbIcon, @Nullable List<View> adClickableViews) {
        if (adMedia != null) {
            adMedia.setNativeAd(this);
        }
        if (adbIcon != null) {
            adbIcon.setNativeAd(this);
        }
        if (adClickableViews != null) {
            g().a(view, adMedia, adClickableViews);
        } else {
            g().a(view, adMedia);
        }
    }

}
