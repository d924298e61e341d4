// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

/** A step applied to a result; it may throw, as JSON work does. */
public interface b91<I, O> {
    O a(I input) throws Exception;
}
