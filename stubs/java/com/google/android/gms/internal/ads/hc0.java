// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public interface hc0 {
    ba1 a(u21 u21, m21 m21, JSONObject json);
}
