/*
 * Tracks broadcast receivers for screen and unlock events. The first call of a(Context) registers
 * the internal receiver for SCREEN_ON, SCREEN_OFF and USER_PRESENT and reads a flag. Later
 * register and unregister calls then either go straight to the given context or, when the flag is
 * set, only update a weak map. The private dispatch method walks that map for matching actions.
 */
package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.WeakHashMap;

public final class ll {
    private Context e;
    // when set, receivers are tracked in b instead of being registered with the context
    private boolean d;
    /**
     * Guards a(Context) so the internal receiver is registered at most once; it turns true only
     * after registerReceiver returns.
     */
    private boolean c = false;
    /**
     * Weak keys let a receiver that is no longer referenced anywhere else drop out of the map
     * without an unregister call.
     */
    private final Map<BroadcastReceiver, IntentFilter> b = new WeakHashMap<>();
    private final BroadcastReceiver a = new kl(this);

    public final synchronized void a(Context context) {
        if (!this.c) {
            // Prefers the application context and falls back to the given context when
            // getApplicationContext returns null.
            this.e = context.getApplicationContext();
            if (this.e == null) {
                this.e = context;
            }
            da2.a(this.e);
            r92<Boolean> flag = da2.X1;
            // The flag is read only here, so any receiver passed to the register method before
            // this call goes to the context directly, since d starts false.
            this.d = x52.e().a(flag).booleanValue();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            this.e.registerReceiver(this.a, filter);
            this.c = true;
        }
    }

    public final synchronized void a(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (this.d) {
            this.b.put(broadcastReceiver, intentFilter);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public final synchronized void a(Context context, BroadcastReceiver broadcastReceiver) {
        if (this.d) {
            this.b.remove(broadcastReceiver);
        } else {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Calls onReceive on each stored receiver whose filter lists the intent's action; categories
     * and data in the filter are not checked.
     */
    private final synchronized void a(Context context, Intent intent) {
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : this.b.entrySet()) {
            if (entry.getValue().hasAction(intent.getAction())) {
                entry.getKey().onReceive(context, intent);
            }
        }
    }
}
