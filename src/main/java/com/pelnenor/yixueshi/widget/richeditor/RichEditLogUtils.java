/*
 * Routes editor logging to Android's Log under one fixed tag and puts the caller's tag in brackets
 * before the message; for example, d("Adapter", "bind") logs "[Adapter] bind". Only debug messages
 * obey the switch, which starts on; errors and warnings are always written.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.util.Log;

public class RichEditLogUtils {
    private static final String TAG = "RichEditor";
    private static boolean mDebug = true;

    public static void d(String tag, String msg) {
        if (mDebug) {
            Log.d(TAG, "[" + tag + "] " + msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, "[" + tag + "] " + msg);
    }

    public static void e(String tag, String msg, Exception ex) {
        Log.e(TAG, "[" + tag + "] " + msg, ex);
    }

    public static boolean isDebug() {
        return mDebug;
    }

    public static void setDebug(boolean mDebug) {
        RichEditLogUtils.mDebug = mDebug;
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, "[" + tag + "] " + msg);
    }
}
