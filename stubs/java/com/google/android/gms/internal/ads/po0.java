// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import java.util.List;

public interface po0<T> {
    ba1<List<ba1<T>>> a(u21 u21, m21 m21);

    boolean b(u21 u21, m21 m21);
}
