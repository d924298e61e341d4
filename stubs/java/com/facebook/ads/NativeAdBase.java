// Stand-in for Facebook Audience Network's NativeAdBase: loads answer "no ad" to the listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public enum MediaCacheFlag {
        NONE
    }

    protected NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** The answer is posted, so it never arrives inside loadAd; without a listener none is sent. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        loadAd();
    }

    /** No ad loads, so there is no media to fetch and no view to let go of. */
    public void downloadMedia() {
    }

    public void unregisterView() {
    }

    /** A destroyed ad hears no pending answer. */
    public void destroy() {
        listener = null;
    }
}
