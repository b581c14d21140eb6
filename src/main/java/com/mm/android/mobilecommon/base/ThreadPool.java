package com.mm.android.mobilecommon.base;

import com.mm.android.mobilecommon.task.BackgroundExecutor;

/** Runs short jobs off the main thread. */
public class ThreadPool {
    public static void execute(Runnable runnable) {
        BackgroundExecutor.submit(runnable);
    }
}
