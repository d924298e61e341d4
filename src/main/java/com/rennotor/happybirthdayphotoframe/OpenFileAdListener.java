/*
 * Load callbacks for an ad requested after saving. A loaded ad is shown with an AdCloseListener
 * that wraps this object. A failed load skips the ad: it dismisses the progress dialog and opens
 * the saved file at once.
 */
package com.rennotor.happybirthdayphotoframe;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;

class OpenFileAdListener implements AdEventListener {
    final bdayframeEditImageActivity activity;
    final File file;

    OpenFileAdListener(bdayframeEditImageActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {

        activity.pd.dismiss();
        activity.openImageShow(file);


    }

    @Override
    public void onReceiveAd(Ad ad) {
        activity.startAppAd.showAd(new AdCloseListener(this));

    }
}
