// Stand-in for StartApp's StartAppNativeAd: loads answer "no ad", so it never holds any ads.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        answerNoAd(listener);
    }

    public List<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
