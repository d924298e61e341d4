/*
 * Static factory that builds an l00 from its nine dependencies, passed in the same order, and
 * returns it.
 */
package com.google.android.gms.internal.ads;

public final class o00<T> implements wo1<l00<T>> {
    public static <T> l00<T> a(wj0 wj0, zj0 zj0, ip1<ba1<zzape>> ip1, a31 a31, e51 e51, rv rv, pp0<T> pp0, y40 y40, u21 u21) {
        l00<T> instance = new l00<>(wj0, zj0, ip1, a31, e51, rv, pp0, y40, u21);
        return instance;
    }
}
