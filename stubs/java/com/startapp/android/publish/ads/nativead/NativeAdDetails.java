// Stand-in for StartApp's NativeAdDetails: the parts of one native ad that AdBinder shows.
package com.startapp.android.publish.ads.nativead;

public interface NativeAdDetails {
    String getTitle();

    String getImageUrl();
}
