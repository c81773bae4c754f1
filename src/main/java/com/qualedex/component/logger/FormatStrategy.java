/*
 * Formatting step that AndroidLogAdapter hands each message to before output.
 */
package com.qualedex.component.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface FormatStrategy {

    void log(int priority, @Nullable String tag, @NonNull String message);
}
