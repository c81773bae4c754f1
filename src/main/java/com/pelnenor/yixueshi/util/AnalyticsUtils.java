package com.pelnenor.yixueshi.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics through the analytics SDK: screens on resume/pause, fragment pages by name.
 */
public class AnalyticsUtils {

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
