// Stand-in for the AdMob SDK's AdSize: a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
