// Stand-in for StartApp's StartAppSDK: set-up has nothing to prepare here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
