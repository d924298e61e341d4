// Stand-in for an AdMob SDK internal type, with just the members l11, ll, o00 and oo0 use.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

interface v11 {
    void a(Object object) throws RemoteException;
}
