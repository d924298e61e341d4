package com.rennotor.happybirthdayphotoframe.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rennotor.happybirthdayphotoframe.util.LayoutUtils;

/**
 * The banner of the album, viewer and more screens, built as the main screen builds its own.
 */
public class BannerAdLoader {

    /**
     * Adds a banner to the bottom of the container and loads it. Without a container or a banner
     * id nothing is added, so AdLifecycle then finds no banner to forward to.
     */
    public static void load(Activity activity, RelativeLayout container) {
        String bannerId = AdConfig.getInstance().getBannerId();
        if (container == null || bannerId == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(new AdSize(480, 32));
        adView.setAdUnitId(bannerId);
        adView.setLayoutParams(LayoutUtils.getBannerLayoutParams());
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
