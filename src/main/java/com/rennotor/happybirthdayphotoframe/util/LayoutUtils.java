package com.rennotor.happybirthdayphotoframe.util;

import android.content.res.Resources;
import android.widget.RelativeLayout;

public class LayoutUtils {

    /**
     * A banner spans the width of its container, centred. No bottom rule: the containers wrap their
     * content, and a bottom-aligned child would stretch them over the whole screen.
     */
    public static RelativeLayout.LayoutParams getBannerLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    /**
     * Uses the system display density, as MoreAppsAdapter does; any fraction is truncated.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
