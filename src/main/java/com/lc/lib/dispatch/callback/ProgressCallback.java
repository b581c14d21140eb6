package com.lc.lib.dispatch.callback;

/**
 * A Callback that also hears progress results (code 101).
 */
public interface ProgressCallback<T> extends Callback<T> {
    void progress(int progress, T result);
}
