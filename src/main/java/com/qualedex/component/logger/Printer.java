/*
 * Logging front end that callers use: LogAdapter instances are added or cleared, setTag returns
 * the Printer so a call can follow it, and log takes priority, tag, throwable, message and format
 * arguments in one call. json and xml accept nullable text, while the other message methods take a
 * non-null message plus nullable arguments.
 */
package com.qualedex.component.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Printer {

    void addAdapter(@NonNull LogAdapter adapter);

    Printer setTag(@Nullable String tag);

    void d(@NonNull String message, @Nullable Object... args);

    void e(@NonNull String message, @Nullable Object... args);

    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void w(@NonNull String message, @Nullable Object... args);

    void i(@NonNull String message, @Nullable Object... args);

    void v(@NonNull String message, @Nullable Object... args);

    void wtf(@NonNull String message, @Nullable Object... args);

    void json(@Nullable String json);

    void xml(@Nullable String xml);

    void log(int priority, @Nullable String tag, @Nullable Throwable throwable, @Nullable String msg, @Nullable Object... args);

    void clearLogAdapters();
}
