// Stand-in for the Facebook ads native ad base that k extends (no served version has it).
package com.facebook.ads;

import android.content.Context;

public class l {
    private final com.facebook.ads.internal.n.d adInternal;

    l(com.facebook.ads.internal.n.d adInternal) {
        this.adInternal = adInternal;
    }

    public l(Context context, String placementId) {
        this(new com.facebook.ads.internal.n.d(context, placementId));
    }

    void a(com.facebook.ads.internal.q.h tag) {
        adInternal.tag = tag;
    }

    com.facebook.ads.internal.n.d g() {
        return adInternal;
    }
}
