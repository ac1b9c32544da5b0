// Stand-in for the Facebook ads internal native ad (no served version matches k): it holds
// what it is given and the views registered with it.
package com.facebook.ads.internal.n;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.q.h;

import java.util.List;

/**
 * Only records input, loading no ad: getters return fields as set, static a keeps the last image
 * and view; each view-registering a stores its arguments and count.
 */
public class d {
    public static Object lastImage;
    public static ImageView lastImageView;

    public final Context context;
    public final String placementId;
    public h tag;
    public String u;
    public String v;
    public String w;
    public Object x;
    public List<d> y;
    public Object image;
    public int registeredArgs;
    public View registeredView;
    public MediaView registeredMedia;
    public List<View> registeredClickableViews;

    public d(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static void a(Object image, ImageView imageView) {
        lastImage = image;
        lastImageView = imageView;
    }

    public String u() {
        return u;
    }

    public String v() {
        return v;
    }

    public String w() {
        return w;
    }

    public Object x() {
        return x;
    }

    public List<d> y() {
        return y;
    }

    public Object g() {
        return image;
    }

    public void a(View view, MediaView media, List<View> clickableViews) {
        registeredArgs = 3;
        registeredView = view;
        registeredMedia = media;
        registeredClickableViews = clickableViews;
    }

    public void a(View view, MediaView media) {
        registeredArgs = 2;
        registeredView = view;
        registeredMedia = media;
        registeredClickableViews = null;
    }
}
