// Stand-in for the Facebook ads internal ad tag (no served version matches k).
package com.facebook.ads.internal.q;

public enum h {
    NATIVE_UNKNOWN
}
