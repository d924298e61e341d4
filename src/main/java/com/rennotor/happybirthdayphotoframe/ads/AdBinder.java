package com.rennotor.happybirthdayphotoframe.ads;

import android.view.View;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rennotor.happybirthdayphotoframe.holder.AdViewHolder;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.List;

/**
 * Puts a loaded native ad into an ad row and shows it in place of the loading indicator.
 */
public class AdBinder {

    /**
     * Headline and call to action go into the row's text and button; the ad view takes the ad so
     * its media view can show it.
     */
    public static void bindAdmobAd(AdViewHolder holder, UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView adView = holder.getAdmobAdView();
        holder.adText.setText(nativeAd.getHeadline());
        holder.adButton.setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
        holder.getAdImageLayout().setVisibility(View.VISIBLE);
        holder.adText.setVisibility(View.VISIBLE);
        holder.adButton.setVisibility(View.VISIBLE);
        holder.adLoading.setVisibility(View.GONE);
    }

    /**
     * Shows the first ad the holder's StartApp native ad received: its title, and its image
     * loaded into startAppImage. Does nothing when it holds none.
     */
    public static void bindStartAppAd(AdViewHolder holder, RequestManager requestManager) {
        List<NativeAdDetails> ads = holder.startAppNativeAd.getNativeAds();
        if (ads.isEmpty()) {
            return;
        }
        NativeAdDetails ad = ads.get(0);
        holder.adText.setText(ad.getTitle());
        requestManager.load(ad.getImageUrl()).into(holder.startAppImage);
        holder.startAppImage.setVisibility(View.VISIBLE);
        holder.getAdImageLayout().setVisibility(View.VISIBLE);
        holder.adText.setVisibility(View.VISIBLE);
        holder.adLoading.setVisibility(View.GONE);
    }
}
