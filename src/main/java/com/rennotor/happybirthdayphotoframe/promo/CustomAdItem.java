package com.rennotor.happybirthdayphotoframe.promo;

/**
 * One of the app's own promos from the splash list: an image and the package it advertises. Only
 * three-field items carry a name.
 */
public class CustomAdItem {
    private final String imageUrl;
    private final String packageName;
    private final String name;

    public CustomAdItem(String imageUrl, String packageName, String name) {
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.name = name;
    }

    public CustomAdItem(String imageUrl, String packageName) {
        this(imageUrl, packageName, null);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
