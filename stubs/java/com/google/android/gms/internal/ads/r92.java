// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

/** A flag with its default value. */
public final class r92<T> {
    final T a;

    r92(T value) {
        this.a = value;
    }
}
