// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

/** Reads flags; every flag keeps its default here. */
public final class x52 {
    public static x52 e() {
        return new x52();
    }

    public <T> T a(r92<T> flag) {
        return flag.a;
    }
}
