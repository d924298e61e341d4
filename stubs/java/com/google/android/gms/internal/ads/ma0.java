// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

public interface ma0 {
    Step h();

    Step i();

    Step j();

    ca0 g();

    interface Step {
        void a();

        void a(Object value);
    }
}
