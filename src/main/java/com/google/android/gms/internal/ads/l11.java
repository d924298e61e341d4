/*
 * Stores an error code and passes it to the listener's rewarded-video load-failure callback
 * whenever a(Object) runs.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

final class l11 implements v11 {
    private final int a;

    @Override
    public final void a(Object object) throws RemoteException {
        ((bf) object).onRewardedVideoAdFailedToLoad(this.a);
    }

    l11(int errorCode) {
        this.a = errorCode;
    }
}
