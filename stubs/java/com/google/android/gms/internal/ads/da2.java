// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class da2 {
    public static final r92<Boolean> X1 = new r92<>(false);

    public static void a(Context context) {
    }
}
