package com.rennotor.happybirthdayphotoframe.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rennotor.happybirthdayphotoframe.R;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

/**
 * One ad row (bdayframe_raw_item_admob). Whichever source fills it shows its own views: a
 * Facebook view is added to adContainer, AdMob and StartApp content sits in the ad image layout,
 * and the custom promo uses adImageView and adButton, which lie outside both.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public View adLoading;
    public RelativeLayout adContainer;
    public TextView adText;
    public Button adButton;
    public ImageView adImageView;
    public boolean loggedImpression;
    public StartAppNativeAd startAppNativeAd;
    public ImageView startAppImage;
    private LinearLayout adImageLayout;
    private UnifiedNativeAdView admobAdView;

    public AdViewHolder(View itemView) {
        super(itemView);
        adLoading = itemView.findViewById(R.id.adLoading);
        adContainer = itemView.findViewById(R.id.adContainer);
        adText = itemView.findViewById(R.id.adText);
        adButton = itemView.findViewById(R.id.adButton);
        adImageView = itemView.findViewById(R.id.adImageView);
        startAppImage = itemView.findViewById(R.id.startAppImage);
        adImageLayout = itemView.findViewById(R.id.adImageLayout);
        admobAdView = itemView.findViewById(R.id.admobAdView);
        admobAdView.setMediaView((MediaView) itemView.findViewById(R.id.admobMedia));
        startAppNativeAd = new StartAppNativeAd(itemView.getContext());
    }

    public UnifiedNativeAdView getAdmobAdView() {
        return admobAdView;
    }

    public LinearLayout getAdImageLayout() {
        return adImageLayout;
    }
}
