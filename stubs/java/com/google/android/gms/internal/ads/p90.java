// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public final class p90 {
    public p90(JSONObject json, ee0 engine) {
    }
}
