/*
 * Handles AdMob interstitial events for one gallery tap, carrying the tapped image path. When the
 * ad loads it hides the adapter's progress dialog and shows the ad, and when it closes the image
 * viewer opens with that path. If loading fails, a Facebook interstitial is tried when an id is
 * configured; otherwise the StartApp fallback takes over.
 */
package com.rennotor.happybirthdayphotoframe.adapter;

import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.bdayframeImageshowActivity;

class AdMobListener extends AdListener {
    final GalleryAdapter adapter;
    final String path;

    AdMobListener(GalleryAdapter galleryAdapter, String path) {
        this.adapter = galleryAdapter;
        this.path = path;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Intent intent = new Intent(adapter.context, bdayframeImageshowActivity.class);
        intent.putExtra("file", path);
        adapter.context.startActivity(intent);
    }

    @Override
    public void onAdFailedToLoad(int code) {
        super.onAdFailedToLoad(code);
        // The Facebook listener gets this object so it can reach the same adapter and image path.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
            adapter.facebookInterstitial =
                    new InterstitialAd(adapter.context, AdConfig.getInstance().getFacebookInterstitialId());
            adapter.facebookInterstitial.setAdListener(new FacebookInterstitialListener(this));
            adapter.facebookInterstitial.loadAd();
        } else {
            adapter.loadStartAppAd(path);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adapter.progressDialog.dismiss();
        adapter.admobInterstitial.show();
    }
}
