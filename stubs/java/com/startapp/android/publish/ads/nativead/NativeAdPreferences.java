// Stand-in for StartApp's NativeAdPreferences: fluent load settings.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    /**
     * Ignored here; StartApp applies these to loads.
     */
    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
