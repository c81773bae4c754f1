package com.qualedex.component.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread or off it (the shared ThreadPool).
 */
public class ThreadUtils {
    /**
     * Posts the task to the main thread, to run after the current message.
     */
    public static void runOnUITask(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Posts the task to the main thread, to run after delayMillis.
     */
    public static void runOnUITask(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the task on a pool thread (non-UI).
     */
    public static void runOnNUITask(Runnable runnable) {
        ThreadPool.getInstance().runTask(runnable);
    }
}
