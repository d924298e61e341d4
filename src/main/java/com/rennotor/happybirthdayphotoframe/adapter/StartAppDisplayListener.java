/*
 * Last step of the interstitial chain: tracks a StartApp interstitial shown by
 * StartAppInterstitialListener. The progress dialog is dismissed when the ad displays, is hidden
 * or fails to display. The image viewer opens after the ad is hidden or when it never shows, so
 * either outcome ends at the viewer.
 */
package com.rennotor.happybirthdayphotoframe.adapter;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class StartAppDisplayListener implements AdDisplayListener {
    final StartAppInterstitialListener listener;

    StartAppDisplayListener(StartAppInterstitialListener startAppInterstitialListener) {
        this.listener = startAppInterstitialListener;
    }

    @Override
    public void adHidden(Ad ad) {
        listener.adapter.progressDialog.dismiss();
        listener.adapter.openImageShow(listener.path);
    }

    @Override
    public void adDisplayed(Ad ad) {
        listener.adapter.progressDialog.dismiss();
    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        listener.adapter.progressDialog.dismiss();
        listener.adapter.openImageShow(listener.path);
    }
}
