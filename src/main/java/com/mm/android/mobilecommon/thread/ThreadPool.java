package com.mm.android.mobilecommon.thread;

import com.mm.android.mobilecommon.task.BackgroundExecutor;

/** Runs short jobs off the main thread. */
public class ThreadPool {
    public static void execute(Runnable runnable) {
        BackgroundExecutor.submit(runnable);
    }
}
