/*
 * Runs Runnables on a ThreadPoolExecutor whose threads come from PriorityThreadFactory, or runs
 * them directly when the caller is already off the main thread. A lazily created singleton holds
 * the default pool, and runOnAsyncTask compares the current thread with the main Looper's thread
 * to choose between submitting and calling in place.
 */
package com.qualedex.component.utils.thread;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private final static String TAG = "ThreadPool";

    private final static int CORE_POOL_SIZE = 4;
    /**
     * With the default unbounded LinkedBlockingDeque, ThreadPoolExecutor adds threads beyond the
     * core size only when the queue refuses a task, so the default pool stays at 4 threads.
     */
    private final static int MAX_POOL_SIZE = 2 * CORE_POOL_SIZE;
    private final static int KEEP_ALIVE_TIME = 10;

    private final Executor mExecutor;

    public ThreadPool() {
        this(TAG, CORE_POOL_SIZE, MAX_POOL_SIZE);
    }

    public ThreadPool(String threadPoolTag, int corePoolSize, int maximumPoolSize) {
        this(threadPoolTag, corePoolSize, maximumPoolSize, new LinkedBlockingDeque<Runnable>());
    }

    public ThreadPool(String threadPoolTag, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue) {
        if (corePoolSize <= 0) {
            corePoolSize = 1;
        }
        // Raises a maximum below the core size, e.g. (3, 2) becomes (3, 3), which keeps
        // ThreadPoolExecutor from throwing IllegalArgumentException.
        if (maximumPoolSize <= corePoolSize) {
            maximumPoolSize = corePoolSize;
        }
        PriorityThreadFactory factory = new PriorityThreadFactory(threadPoolTag, 10);
        mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, factory);
    }

    public static ThreadPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the default pool is built
     * only once.
     */
    private static class InstanceHolder {
        public static final ThreadPool INSTANCE = new ThreadPool();
    }

    public void runTask(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public static void runOnAsyncTask(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) { // 主线程
            ThreadPool.getInstance().runTask(runnable);
        } else {
            // Runs synchronously here, so the caller blocks until the task finishes.
            runnable.run();
        }
    }
}
