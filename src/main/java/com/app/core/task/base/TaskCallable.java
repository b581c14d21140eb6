package com.app.core.task.base;

/**
 * The work of a task, run on a worker thread. A task class that does no work of its own leaves call()
 * to its subclasses.
 */
public interface TaskCallable<R> {
    default R call() throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " has no call()");
    }
}
