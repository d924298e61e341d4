// Stand-in for StartApp's interstitial StartAppAd: loads answer "no ad", so nothing shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        answerNoAd(listener);
    }

    /** Never reached with a loaded ad, since none loads. */
    public void showAd(AdDisplayListener listener) {
    }
}
