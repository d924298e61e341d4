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
     * Adds a banner to the container and loads it. The screens call this only with a banner id set.
     */
    public static void load(Activity activity, RelativeLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(new AdSize(480, 32));
        adView.setAdUnitId(AdConfig.getInstance().getBannerId());
        adView.setLayoutParams(LayoutUtils.getBannerLayoutParams());
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
