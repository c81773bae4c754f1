/*
 * Output target for log messages; isLoggable answers per priority and tag, and log writes.
 */
package com.qualedex.component.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LogAdapter {

    boolean isLoggable(int priority, @Nullable String tag);

    void log(int priority, @Nullable String tag, @NonNull String message);
}
