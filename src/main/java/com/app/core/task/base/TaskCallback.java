package com.app.core.task.base;

/**
 * The steps of a task as seen on the main thread: before the call, its result or exception, after the
 * call; or its cancellation.
 */
public interface TaskCallback<T> {
    void onBeforeCall();

    void onComplete(T result);

    void onException(Throwable e);

    void onCallFinished();

    void onCancelled();
}
