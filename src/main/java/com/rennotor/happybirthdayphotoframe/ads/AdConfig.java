package com.rennotor.happybirthdayphotoframe.ads;

/**
 * Ad ids from the splash config, one per "****" field in the order the splash hands them in.
 * Unset values stay null, which every ad slot reads as "not configured".
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private final String[] values = new String[9];

    public static AdConfig getInstance() {
        return instance;
    }

    public void setAdmobAppId(String value) { values[0] = value; }
    public void setAdmobBannerId(String value) { values[1] = value; }
    public void setAdmobInterstitialId(String value) { values[2] = value; }
    public void setAdmobNativeId(String value) { values[3] = value; }
    public void setBannerId(String value) { values[4] = value; }
    public void setFacebookInterstitialId(String value) { values[5] = value; }
    public void setFacebookNativeId(String value) { values[6] = value; }
    public void setFacebookNativeBannerId(String value) { values[7] = value; }
    public void setStartAppId(String value) { values[8] = value; }

    public String getAdmobAppId() { return values[0]; }
    public String getAdmobBannerId() { return values[1]; }
    public String getAdmobInterstitialId() { return values[2]; }
    public String getAdmobNativeId() { return values[3]; }
    /** Banner of the album, viewer and more screens. */
    public String getBannerId() { return values[4]; }
    public String getFacebookInterstitialId() { return values[5]; }
    public String getFacebookNativeId() { return values[6]; }
    public String getFacebookNativeBannerId() { return values[7]; }
    public String getStartAppId() { return values[8]; }
}
