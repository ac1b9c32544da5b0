/*
 * Robolectric tests for k that use only the calls shown. The first test checks how k wraps a d and
 * what list of children it returns. The second checks how k.a hands views to d and which fields d
 * records afterwards. The assertions read d's public fields, and one static field is reset between
 * calls so that each step's effect can be seen on its own.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.internal.n.d;
import com.facebook.ads.internal.q.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class KTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wrapsTheAdAndItsChildren() {
        k ad = new k(context, "placement");
        // A k built from a context and a placement is expected to create its own d tagged
        // NATIVE_UNKNOWN. A k built around a given d must return that very instance and leave its
        // tag null.
        assertEquals(h.NATIVE_UNKNOWN, ad.g().tag);

        d internal = new d(context, "carousel");
        k wrapper = new k(internal);
        assertSame(internal, wrapper.g());
        assertNull(internal.tag);
        // With y unset, e() is expected to give null. Once y holds two d objects, e() must give
        // two new k objects wrapping them in the same order, neither of them the parent.
        assertNull(wrapper.e());

        d first = new d(context, "1");
        d second = new d(context, "2");
        internal.y = Arrays.asList(first, second);
        List<k> children = wrapper.e();
        assertEquals(2, children.size());
        assertSame(first, children.get(0).g());
        assertSame(second, children.get(1).g());
        assertNotSame(wrapper, children.get(0));
    }

    @Test
    public void registersTheAdViews() {
        d internal = new d(context, "placement");
        k ad = new k(internal);
        View view = new View(context);
        MediaView media = new MediaView(context);
        AdIconView icon = new AdIconView(context);
        List<View> clickable = Arrays.asList(view);

        ad.a(view, media, icon, clickable);
        assertSame(ad, media.nativeAd);
        assertSame(ad, icon.nativeAd);
        // registeredArgs is expected to be 3 when a clickable list is passed and 2 when it is
        // null. The later calls check the same split again.
        assertEquals(3, internal.registeredArgs);
        assertSame(view, internal.registeredView);
        assertSame(clickable, internal.registeredClickableViews);

        ad.a(view, null, (AdIconView) null, null);
        assertEquals(2, internal.registeredArgs);
        assertNull(internal.registeredMedia);

        internal.image = "image";
        ImageView image = new ImageView(context);
        MediaView media2 = new MediaView(context);
        // lastImageView is static, so it is cleared before each call to show whether that call
        // drew an image. With an ImageView and an image set it gets filled; with a null ImageView
        // it stays null.
        d.lastImageView = null;
        ad.a(view, media2, image, null);
        assertSame(image, d.lastImageView);
        assertEquals("image", d.lastImage);
        assertSame(ad, media2.nativeAd);
        assertSame(media2, internal.registeredMedia);
        assertEquals(2, internal.registeredArgs);

        d.lastImageView = null;
        ad.a(view, media2, (ImageView) null, clickable);
        assertNull(d.lastImageView);
        assertEquals(3, internal.registeredArgs);
    }
}
