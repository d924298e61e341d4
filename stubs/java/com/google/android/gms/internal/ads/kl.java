// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class kl extends BroadcastReceiver {
    kl(ll owner) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
