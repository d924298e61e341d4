// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

public final class u21 {
    public A a;

    public static final class A {
        public B a;
    }

    public static final class B {
        /** How many ads were asked for. */
        public int k;
    }
}
