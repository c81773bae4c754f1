/*
 * Static front for one shared LoggerPrinter. Each method maps to an android.util.Log priority and
 * passes the tag and message straight through, so the printer's thread-local tag plays no part on
 * this path. Until an adapter is added, calls print nothing.
 */
package com.qualedex.component.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Static logging entry: each call goes to every added LogAdapter that accepts it.
 */
public final class Logger {

    private static final Printer mPrinter = new LoggerPrinter();

    private Logger() {
    }

    public static void addLogAdapter(@NonNull LogAdapter adapter) {
        mPrinter.addAdapter(adapter);
    }

    public static void d(@Nullable String tag, @Nullable Object message) {
        // String.valueOf turns a null message into the text "null" rather than the printer's
        // empty-message placeholder.
        mPrinter.log(Log.DEBUG, tag, null, String.valueOf(message));
    }

    public static void i(@Nullable String tag, @Nullable String message) {
        i(tag, message, null);
    }

    public static void i(@Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        mPrinter.log(Log.INFO, tag, throwable, message);
    }

    public static void e(@Nullable String tag, @Nullable String message) {
        e(tag, message, null);
    }

    public static void e(@Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        mPrinter.log(Log.ERROR, tag, throwable, message);
    }
}
