// Stand-in for the Umeng analytics SDK's MobclickAgent: page and session statistics.
package com.umeng.analytics;

import android.content.Context;

/**
 * Nothing is sent anywhere.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
