/*
 * Runs fire-and-forget work on one shared thread pool, created lazily, whose threads lower their
 * own priority before running tasks. The pool is built on the first submit through double-checked
 * locking on a volatile field. Nothing here shuts it down afterwards.
 */
package com.mm.android.mobilecommon.task;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static volatile ExecutorService executor;

    public BackgroundExecutor() {
    }

    public static Future<?> submit(Runnable runnable) {
        if (executor == null) {
            synchronized(ExecutorService.class) {
                if (executor == null) {
                    // For 4 processors the core size is 8 and the maximum 12. The
                    // LinkedBlockingQueue is unbounded, so tasks beyond the busy core threads wait
                    // in the queue rather than start extra threads.
                    int processors = Runtime.getRuntime().availableProcessors();
                    int maxPoolSize = processors * 3;
                    processors *= 2;
                    executor = new ThreadPoolExecutor(processors, maxPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new BackgroundExecutor.PriorityThreadFactory());
                }
            }
        }

        return executor.submit(runnable);
    }

    public static void execute(Runnable runnable) {
        // The Future is dropped, so an exception thrown by the task stays inside it and is not
        // reported anywhere else.
        submit(runnable);
    }

    // Runs the wrapped task at background thread priority
    static class PriorityRunnable implements Runnable {
        Runnable delegate;

        public PriorityRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // setThreadPriority changes the calling thread, so it has to run here inside the new
            // thread rather than in the factory.
            Process.setThreadPriority(10);
            this.delegate.run();
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {
        PriorityThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(new BackgroundExecutor.PriorityRunnable(runnable));
        }
    }
}
