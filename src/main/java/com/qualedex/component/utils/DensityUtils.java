/*
 * Reads the display metrics of the context's resources to convert dp to pixels and to report
 * screen and status bar sizes.
 */
package com.qualedex.component.utils;

import android.content.Context;

/**
 * Screen size and density helpers.
 */
public class DensityUtils {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values: 10dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and then the height is 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
