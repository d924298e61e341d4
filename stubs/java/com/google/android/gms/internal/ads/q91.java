// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

/** Builds and chains results. */
public final class q91 {
    public static ba1 a(ba1 future, b91 step, ea1 executor) { return null; }

    public static <V> ba1<V> a(V value) { return null; }

    public static <V> ba1<V> a(Throwable failure) { return null; }

    public static Joined a(ba1 first, ba1 second) { return new Joined(); }

    /** Two results awaited together. */
    public static final class Joined {
        public <V> ba1<V> a(Callable<V> callable, ea1 executor) { return null; }
    }
}
