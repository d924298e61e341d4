package com.rennotor.happybirthdayphotoframe.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Sets up the AdMob SDK once per process; later calls return at once.
 */
public class AdsInitializer {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (!initialized) {
            MobileAds.initialize(context);
            initialized = true;
        }
    }
}
