package com.rennotor.happybirthdayphotoframe.ads;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

/**
 * Forwards the screen's lifecycle to the banner BannerAdLoader put in the container. A null
 * container, or one without a banner, is left alone.
 */
public class AdLifecycle {

    public static void destroy(RelativeLayout container) {
        AdView adView = findBanner(container);
        if (adView != null) {
            adView.destroy();
        }
    }

    public static void pause(RelativeLayout container) {
        AdView adView = findBanner(container);
        if (adView != null) {
            adView.pause();
        }
    }

    public static void resume(RelativeLayout container) {
        AdView adView = findBanner(container);
        if (adView != null) {
            adView.resume();
        }
    }

    private static AdView findBanner(RelativeLayout container) {
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof AdView) {
                    return (AdView) container.getChildAt(i);
                }
            }
        }
        return null;
    }
}
