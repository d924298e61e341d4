/*
 * Second step of the interstitial chain: reacts to a Facebook interstitial that AdMobListener
 * started after an AdMob failure, and reaches the adapter and image path through that listener. A
 * loaded ad is shown, and its display hides the progress dialog. Dismissal opens the image, and an
 * error hands over to the StartApp fallback; both first destroy the ad when the field is set.
 */
package com.rennotor.happybirthdayphotoframe.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {

    final AdMobListener listener;

    FacebookInterstitialListener(AdMobListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        listener.adapter.progressDialog.dismiss();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (listener.adapter.facebookInterstitial != null) {
            listener.adapter.facebookInterstitial.destroy();
        }
        listener.adapter.openImageShow(listener.path);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (listener.adapter.facebookInterstitial != null) {
            listener.adapter.facebookInterstitial.destroy();
        }
        listener.adapter.loadStartAppAd(listener.path);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        listener.adapter.facebookInterstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
