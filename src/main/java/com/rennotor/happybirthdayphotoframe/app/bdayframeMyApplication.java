/*
 * Sets up ad networks once each time the process starts, before any activity is created.
 * AdsInitializer gets the application first, then the Facebook Audience Network process check is
 * called.
 */
package com.rennotor.happybirthdayphotoframe.app;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.rennotor.happybirthdayphotoframe.ads.AdsInitializer;

public class bdayframeMyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdsInitializer.init(this);
        AudienceNetworkAds.isInAdsProcess(this);
    }
}
