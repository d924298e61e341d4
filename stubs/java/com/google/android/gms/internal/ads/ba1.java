// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

/** A result that arrives later. */
public interface ba1<V> extends java.util.concurrent.Future<V> {
}
