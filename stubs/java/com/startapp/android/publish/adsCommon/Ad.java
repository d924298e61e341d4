// Stand-in for StartApp's Ad: the base of its ads, answering every load with "no ad".
package com.startapp.android.publish.adsCommon;

import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public abstract class Ad {
    /** The answer is posted, so it never arrives inside loadAd; without a listener none is sent. */
    protected final void answerNoAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailedToReceiveAd(this);
            }
        });
    }
}
