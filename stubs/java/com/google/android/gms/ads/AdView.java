// Stand-in for the AdMob SDK's banner AdView: an empty FrameLayout whose loads answer "no ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoAd(() -> listener);
    }

    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner hears no pending answer. */
    public void destroy() {
        listener = null;
    }
}
