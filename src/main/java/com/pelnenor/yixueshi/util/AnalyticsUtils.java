package com.pelnenor.yixueshi.util;

import android.app.Activity;
import android.util.Log;

/**
 * Page statistics: records when screens and fragment pages start and end.
 */
public class AnalyticsUtils {

    private static final String TAG = "AnalyticsUtils";

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
