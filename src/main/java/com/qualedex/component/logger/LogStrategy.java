/*
 * Final writer of an already formatted message; LogcatLogStrategy writes to logcat.
 */
package com.qualedex.component.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LogStrategy {

    void log(int priority, @Nullable String tag, @NonNull String message);
}
