package com.rennotor.happybirthdayphotoframe.adapter;

/**
 * One entry of the more-apps list: its name, its store package and its icon's address.
 */
public class AppItem {
    private final String name;
    private final String packageName;
    private final String iconUrl;

    public AppItem(String name, String packageName, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
