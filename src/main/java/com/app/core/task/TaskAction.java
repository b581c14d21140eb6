package com.app.core.task;

import com.app.core.task.base.Task;

/**
 * Starts a task (again) and cancels it.
 */
public abstract class TaskAction {
    public abstract void cancel();

    public abstract Task start();
}
