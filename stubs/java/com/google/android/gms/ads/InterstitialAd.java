// Stand-in for the AdMob SDK's InterstitialAd: loads answer "no ad", so it is never loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoAd(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
