// Stand-in for the AdMob SDK's AdRequest: an empty request built by its Builder.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    /** No fill: the code every stand-in load answers with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Posts "no ad", so it never arrives inside loadAd, to the listener set when it runs: several
     * callers set it after loadAd. Without a listener none is told.
     */
    static void answerNoAd(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
