// Stand-in for the Umeng analytics SDK's MobclickAgent: page and session statistics.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is sent anywhere; each call is only counted, by key ("resume", "pause",
 * "pageStart:NAME", "pageEnd:NAME").
 */
public class MobclickAgent {

    private static final Map<String, Integer> sCounts = new HashMap<>();

    public static void onResume(Context context) {
        count("resume");
    }

    public static void onPause(Context context) {
        count("pause");
    }

    public static void onPageStart(String page) {
        count("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        count("pageEnd:" + page);
    }

    public static synchronized int getCount(String key) {
        Integer n = sCounts.get(key);
        return n == null ? 0 : n;
    }

    private static synchronized void count(String key) {
        sCounts.put(key, getCount(key) + 1);
    }
}
