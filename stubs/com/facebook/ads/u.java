// Stand-in for the Facebook ads wrapper that k builds from the internal ad's x() (no served version has it).
package com.facebook.ads;

public class u {
    final Object value;

    private u(Object value) {
        this.value = value;
    }

    static u a(Object value) {
        return new u(value);
    }
}
