/*
 * Formats each log message and hands the result to a LogStrategy one line per call, using logcat
 * when none is set. log first merges the per-call tag with the configured one, then writes the
 * message either plain or in a box. The box has a top border, an optional header (thread name and
 * the callers found by appendMethods), a dotted divider, the message and a bottom border. All
 * splitting happens in logLines: first on newlines, then into CHUNK_SIZE pieces. Settings come
 * only from the Builder and cannot change after build.
 */
package com.qualedex.component.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Draws a box around each message, with the thread and the calling methods on top when asked;
 * with format(false) the message goes out plain. Long lines are cut to fit a logcat entry.
 */
public class PrettyFormatStrategy implements FormatStrategy {

    /**
     * Characters per logcat line; a logcat entry holds about 4000 bytes, 3 for each CJK character.
     */
    private static final int CHUNK_SIZE = 1000;

    /**
     * The trailing dot stops a package that merely starts with the same name, such as one ending
     * in "logger2", from counting as a logger frame.
     */
    private static final String LOGGER_PACKAGE = PrettyFormatStrategy.class.getPackage().getName() + ".";

    private static final String DIVIDER = "────────────────────────────────────────────────────────";
    /**
     * Each border is a corner character followed by two dividers; the middle border uses dotted
     * dashes so it reads as a separator inside the box.
     */
    private static final String TOP_BORDER = "┌" + DIVIDER + DIVIDER;
    private static final String MIDDLE_BORDER = "├" + DIVIDER.replace('─', '┄') + DIVIDER.replace('─', '┄');
    private static final String BOTTOM_BORDER = "└" + DIVIDER + DIVIDER;
    private static final String LEFT_BORDER = "│ ";

    private final int mMethodCount;
    private final int mMethodOffset;
    private final boolean mShowThreadInfo;
    private final boolean mFormat;
    @NonNull
    private final LogStrategy mLogStrategy;
    @Nullable
    private final String mTag;

    private PrettyFormatStrategy(@NonNull Builder builder) {
        mMethodCount = builder.mMethodCount;
        mMethodOffset = builder.mMethodOffset;
        mShowThreadInfo = builder.mShowThreadInfo;
        mFormat = builder.mFormat;
        mLogStrategy = builder.mLogStrategy != null ? builder.mLogStrategy : new LogcatLogStrategy();
        mTag = builder.mTag;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        String tag = formatTag(onceOnlyTag);
        if (!mFormat) {
            // Plain mode still goes through logLines, so long lines are split the same way, only
            // without the left border.
            logLines(priority, tag, message, "");
            return;
        }

        StringBuilder header = new StringBuilder();
        if (mShowThreadInfo) {
            header.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // Adds nothing when mMethodCount is 0 or less, so the header can stay empty.
        appendMethods(header);

        mLogStrategy.log(priority, tag, TOP_BORDER);
        // With thread info off and no methods, the header is empty and the box holds only the
        // message, with no divider.
        if (header.length() > 0) {
            // The header ends in '\n', and String.split drops trailing empty strings, so no blank
            // boxed line appears.
            logLines(priority, tag, header.toString(), LEFT_BORDER);
            mLogStrategy.log(priority, tag, MIDDLE_BORDER);
        }
        logLines(priority, tag, message, LEFT_BORDER);
        mLogStrategy.log(priority, tag, BOTTOM_BORDER);
    }

    /**
     * The calling methods, from the first frame outside the logger on, skipping mMethodOffset
     * frames; deeper callers are indented more.
     */
    private void appendMethods(StringBuilder header) {
        if (mMethodCount <= 0) {
            return;
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        // The last matching frame wins, so start lands just past the outermost logger frame, on
        // the logger's caller; if no frame matches, start stays 0.
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getClassName().startsWith(LOGGER_PACKAGE)) {
                start = i + 1;
            }
        }
        start += mMethodOffset;
        String indent = "";
        // Walks from the farthest frame back to start, so the outermost caller prints first with
        // no indent. Example: start 5 and count 2 print frame 6, then frame 5 indented three
        // spaces. A start past the end of the trace prints nothing.
        for (int i = Math.min(trace.length, start + mMethodCount) - 1; i >= start; i--) {
            StackTraceElement element = trace[i];
            // With no dot, lastIndexOf gives -1 and the whole class name is kept.
            String className = element.getClassName();
            header.append(indent)
                    .append(className.substring(className.lastIndexOf('.') + 1))
                    .append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
            indent += "   ";
        }
    }

    private void logLines(int priority, String tag, String text, String prefix) {
        for (String line : text.split("\n")) {
            // The i == 0 test makes an empty line still log one prefixed entry. A 2500-character
            // line becomes pieces 0-1000, 1000-2000 and 2000-2500.
            for (int i = 0; i < line.length() || i == 0; i += CHUNK_SIZE) {
                mLogStrategy.log(priority, tag, prefix + line.substring(i, Math.min(line.length(), i + CHUNK_SIZE)));
            }
        }
    }

    @Nullable
    private String formatTag(@Nullable String tag) {
        // An empty per-call tag, or one equal to the configured tag, gives mTag. Otherwise the two
        // are joined: "PRETTY_LOGGER" and "net" give "PRETTY_LOGGER-net". With mTag null, the
        // per-call tag is used alone.
        if (!TextUtils.isEmpty(tag) && !TextUtils.equals(mTag, tag)) {
            return mTag == null ? tag : mTag + "-" + tag;
        }
        return mTag;
    }

    public static class Builder {
        private int mMethodCount = 2;
        private int mMethodOffset = 0;
        private boolean mShowThreadInfo = true;
        private boolean mFormat = true;
        @Nullable
        private LogStrategy mLogStrategy;
        @Nullable
        private String mTag = "PRETTY_LOGGER";

        private Builder() {
        }

        @NonNull
        public Builder methodCount(int count) {
            mMethodCount = count;
            return this;
        }

        @NonNull
        public Builder methodOffset(int offset) {
            mMethodOffset = offset;
            return this;
        }

        @NonNull
        public Builder showThreadInfo(boolean showThreadInfo) {
            mShowThreadInfo = showThreadInfo;
            return this;
        }

        /**
         * false: no box, thread or methods, just the message.
         */
        @NonNull
        public Builder format(boolean format) {
            mFormat = format;
            return this;
        }

        @NonNull
        public Builder logStrategy(@Nullable LogStrategy logStrategy) {
            mLogStrategy = logStrategy;
            return this;
        }

        @NonNull
        public Builder tag(@Nullable String tag) {
            mTag = tag;
            return this;
        }

        @NonNull
        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
