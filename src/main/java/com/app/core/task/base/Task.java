/*
 * Wraps one callable with its callback, grouping key, owner and exclusive flag. TaskManager.submit
 * calls before() first and then runs run() on a pool thread. run hands each callback step to the
 * manager, which either sends it to the main thread or holds it while the owner is paused. The
 * cancelled and finished flags are volatile because the worker, the main thread and cancelling
 * threads all read them.
 */
package com.app.core.task.base;

import com.app.core.util.ThreadUtils;

import java.util.concurrent.Future;

/**
 * One run of a callable, reporting to its callback on the main thread. TaskManager submits it.
 */
public class Task<T> {
    private final TaskCallable<T> callable;
    private final TaskCallback callback;
    private String key;
    private String owner;
    private boolean exclusive;
    private volatile boolean cancelled;
    private volatile boolean finished;
    /**
     * Set by TaskManager.submit once the pool accepts the task, and null until then; cancel() uses
     * it to interrupt the worker.
     */
    Future<?> future;

    private Task(TaskCallable<T> callable, TaskCallback callback) {
        this.callable = callable;
        this.callback = callback;
    }

    public static <T> Task<T> create(TaskCallable<T> callable, TaskCallback callback) {
        return new Task<>(callable, callback);
    }

    public Task<T> setKey(String key) {
        this.key = key;
        return this;
    }

    public Task<T> setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    /** An exclusive task cancels the running tasks of the same key and owner when it is submitted. */
    public Task<T> setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Worker-thread body: the callable, then the result or exception to the callback. */
    @SuppressWarnings("unchecked")
    void run(TaskManager manager) {
        // A task cancelled before its worker starts skips the call and all three delivered steps.
        if (cancelled) {
            return;
        }
        try {
            final T result = callable.call();
            // Each step checks cancelled again when it runs, because a cancel can arrive after the
            // worker finishes but before the main thread runs the step.
            manager.deliver(this, () -> {
                if (!cancelled && callback != null) {
                    callback.onComplete(result);
                }
            });
        } catch (final Throwable e) {
            manager.deliver(this, () -> {
                if (!cancelled && callback != null) {
                    callback.onException(e);
                }
            });
        } finally {
            // Queued after the result or exception step. It marks the task finished and drops it
            // from the manager's running list before onCallFinished is called.
            manager.deliver(this, () -> {
                finished = true;
                manager.remove(this);
                if (!cancelled && callback != null) {
                    callback.onCallFinished();
                }
            });
        }
    }

    void before() {
        if (callback != null) {
            ThreadUtils.runOnMainThread(callback::onBeforeCall);
        }
    }

    void cancel() {
        // Cancelling again, or after the finish step, returns early, so onCancelled is not called
        // a second time.
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        if (future != null) {
            // The true argument interrupts the worker thread if the callable is already running.
            future.cancel(true);
        }
        if (callback != null) {
            ThreadUtils.runOnMainThread(callback::onCancelled);
        }
    }
}
