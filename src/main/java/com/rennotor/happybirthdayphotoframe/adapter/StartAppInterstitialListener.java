/*
 * Receives the result of loadStartAppAd for one tapped image path. A received ad is shown with a
 * StartAppDisplayListener, which finishes the tap. A failed load dismisses the progress dialog and
 * opens the image at once.
 */
package com.rennotor.happybirthdayphotoframe.adapter;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class StartAppInterstitialListener implements AdEventListener {
    final GalleryAdapter adapter;
    final String path;

    StartAppInterstitialListener(GalleryAdapter galleryAdapter, String path) {
        this.adapter = galleryAdapter;
        this.path = path;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        adapter.startAppAd.showAd(new StartAppDisplayListener(this));
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        adapter.progressDialog.dismiss();
        adapter.openImageShow(path);
    }
}
