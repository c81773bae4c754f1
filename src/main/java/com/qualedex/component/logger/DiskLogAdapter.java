/*
 * Formats every message as a timestamped line with a one-letter level and a tag, then appends it
 * to a log file in the app's files folder. log builds the line on the caller's thread, under a
 * lock on the shared date format. DiskLogStrategy queues the file write on one daemon thread, so
 * lines reach the file in the order they were queued. Messages logged before the application
 * context exists are dropped.
 */
package com.qualedex.component.logger;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.qualedex.component.app.FrameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Writes each message as one line to files/logs/log.txt of the app, on a background thread.
 * A file past MAX_FILE_SIZE becomes log.old.txt and a new one is begun.
 */
public class DiskLogAdapter implements LogAdapter {

    /**
     * 1 MB. The size check runs before each write, so the file can pass this size by one line
     * before it is rotated.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024;
    private static final String LEVELS = "??VDIWEA";

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private final LogStrategy mLogStrategy = new DiskLogStrategy();

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        // LEVELS is indexed by the android.util.Log priority: for example, Log.INFO (4) gives 'I'
        // and Log.ERROR (6) gives 'E', while any value outside 0..7 gives '?'.
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        String line;
        synchronized (mDateFormat) {
            line = mDateFormat.format(new Date()) + " " + level + "/" + (tag == null ? LogcatLogStrategy.DEFAULT_TAG : tag) + ": " + message + "\n";
        }
        mLogStrategy.log(priority, tag, line);
    }

    private static class DiskLogStrategy implements LogStrategy {

        private final Executor mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Thread thread = new Thread(runnable, "DiskLogAdapter");
                // Daemon, so a pending log write never keeps the process alive.
                thread.setDaemon(true);
                return thread;
            }
        });

        @Override
        public void log(int priority, @Nullable String tag, @NonNull final String message) {
            final Context context = FrameApplication.getAppContext();
            if (context == null) {
                return;
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The logs folder is resolved and created on the background thread, keeping
                    // file system calls off the caller.
                    write(new File(context.getFilesDir(), "logs"), message);
                }
            });
        }

        private static void write(File dir, String text) {
            File file = new File(dir, "log.txt");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            if (file.length() > MAX_FILE_SIZE) {
                File old = new File(dir, "log.old.txt");
                // Only one old file is kept: the previous one is deleted before the rename.
                old.delete();
                file.renameTo(old);
            }
            try (OutputStream out = new FileOutputStream(file, true)) {
                out.write(text.getBytes("UTF-8"));
            } catch (IOException e) {
                // A log line that can't be written is dropped.
            }
        }
    }
}
