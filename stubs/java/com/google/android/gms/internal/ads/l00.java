// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

public final class l00<T> {
    public l00(wj0 a, zj0 b, ip1<ba1<zzape>> c, a31 d, e51 e, rv f, pp0<T> g, y40 h, u21 i) {
    }
}
