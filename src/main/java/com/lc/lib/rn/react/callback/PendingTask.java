package com.lc.lib.rn.react.callback;

/**
 * Work queued until the unpack runtime is ready.
 */
public interface PendingTask {
    void run();
}
