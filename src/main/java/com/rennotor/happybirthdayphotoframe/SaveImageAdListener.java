/*
 * Manages the ad shown while an edited image is saved, and opens that image afterwards. The AdMob
 * interstitial is shown as soon as it loads, and closing it opens the saved file. If AdMob fails
 * and a Facebook interstitial ID is configured, a Facebook interstitial is built on the activity
 * and loaded. Closing that ad opens the file, and an error in it passes the file back to the
 * activity's loadAdThenOpen. The callbacks dereference the activity's pd and admobInterstitial
 * fields, so the activity has to set both before the ad events arrive.
 */
package com.rennotor.happybirthdayphotoframe;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;

import java.io.File;

class SaveImageAdListener extends AdListener {
    /**
     * Every callback uses this activity's progress dialog, its interstitial fields and its methods
     * that open the image.
     */
    final bdayframeEditImageActivity activity;
    final File imageFile;

    SaveImageAdListener(bdayframeEditImageActivity activity, File imageFile) {
        this.activity = activity;
        this.imageFile = imageFile;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.pd.dismiss();
        activity.openImageShow(imageFile);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Fall back to a Facebook interstitial when AdMob has nothing to show.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
            // The new interstitial is stored on the activity so that the dismiss and error
            // callbacks below destroy this same instance.
            activity.facebookInterstitial = new InterstitialAd(activity, AdConfig.getInstance().getFacebookInterstitialId());
            activity.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The progress dialog closes only once the Facebook ad is on screen, so it
                    // stays up while the ad loads.
                    activity.pd.dismiss();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (activity.facebookInterstitial != null) {
                        activity.facebookInterstitial.destroy();
                    }
                    activity.openImageShow(imageFile);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (activity.facebookInterstitial != null) {
                        activity.facebookInterstitial.destroy();
                    }
                    // On a Facebook error the image file goes back to the activity, which carries
                    // on from there.
                    activity.loadAdThenOpen(imageFile);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it loads, and onInterstitialDisplayed then
                    // dismisses the dialog.
                    activity.facebookInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            activity.facebookInterstitial.loadAd();
        } else {
            // With no fallback configured, the dialog closes and the image opens right away.
            activity.pd.dismiss();
            activity.openImageShow(imageFile);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.pd.dismiss();
        activity.admobInterstitial.show();
    }
}
