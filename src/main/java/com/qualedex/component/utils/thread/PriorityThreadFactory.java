/*
 * A ThreadFactory whose threads first set their own OS priority and then run the given task.
 * Thread names count up from 1 through a shared atomic counter, so names stay distinct when
 * threads are made from several threads at once.
 */
package com.qualedex.component.utils.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes named threads ("name-1", "name-2", ...) that run at the given android.os.Process
 * priority (e.g. 10, THREAD_PRIORITY_BACKGROUND).
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final AtomicInteger mNumber = new AtomicInteger();
    private final String mName;
    private final int mPriority;

    public PriorityThreadFactory(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Process.setThreadPriority acts on the calling thread, so it has to run inside
                // the new thread and not in newThread.
                Process.setThreadPriority(mPriority);
                r.run();
            }
        }, mName + "-" + mNumber.incrementAndGet());
    }
}
