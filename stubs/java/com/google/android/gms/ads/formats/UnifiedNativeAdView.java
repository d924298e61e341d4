// Stand-in for the AdMob SDK's UnifiedNativeAdView: a FrameLayout holding the ad and its MediaView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    /** Nothing to register: the stand-in tracks no clicks or impressions. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
