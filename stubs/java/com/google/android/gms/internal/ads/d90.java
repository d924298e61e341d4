// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

public interface d90 {
    Engines c();

    ma0 a(f00 f00, xa0 xa0, p90 p90);

    interface Engines {
        ba1 a();

        void a(ba1 future);

        void a(int count);
    }
}
