/*
 * Builds tasks from a TaskCallable and an LfCallback, submits them to the shared TaskManager as
 * non-exclusive, and forwards cancel, pause and resume for an owner key. When the callback reports
 * an ErrorListener, executeTask wraps creation and submission in a TaskAction and hands it to that
 * listener, so the listener can cancel the task or start the same key and owner again. Otherwise
 * the task is created and submitted directly. startTask passes one ApiTask as both the callable
 * and the callback.
 */
package com.lc.btl.helper;

import com.app.core.listener.ErrorListener;
import com.app.core.task.TaskAction;
import com.app.core.task.base.Task;
import com.app.core.task.base.TaskCallable;
import com.app.core.task.base.TaskManager;
import com.lc.btl.task.ApiTask;
import com.lc.btl.task.LfCallback;

/**
 * @description 这里定义了便捷方法封装
 */
public final class TaskHelper {


    private static TaskManager taskManager = TaskManager.getInstance();

    public static Task createTask(String taskName, String owner,
                                  TaskCallable callable, LfCallback callback) {
        // taskName is stored as the key and owner as the owner; nothing is submitted here, which
        // is left to the caller.
        return Task.create(callable, callback).setKey(taskName).setOwner(owner);

    }

    public static void cancel(String owner) {
        taskManager.cancel(owner);
    }

    public static void pause(String owner) {
        taskManager.pause(owner);
    }

    public static void resume(String owner) {
        taskManager.resume(owner);
    }

    public static Task startTask(String taskKey, String ownerKey, ApiTask apiTask) {
        return executeTask(taskKey, ownerKey, apiTask, apiTask);
    }


    /**
     * 执行任务。如果回调有提示配置，则把任务的action交给它，再通过action启动任务
     */
    public static Task executeTask(final String key, final String ownerKey, final TaskCallable callable,
                                   final LfCallback callback) {
        Task task;
        final ErrorListener pop = (callback != null ? callback.getCallbackConfig()
                : null);

        if (pop != null) {
            TaskAction action = new TaskAction() {

                // Holds the task from the latest start call; before any start, cancel falls back
                // to cancelling by key and owner.
                private Task pendingTask;

                @Override
                public void cancel() {
                    if (pendingTask != null) {
                        taskManager.cancelTask(pendingTask);
                    } else {
                        taskManager.cancelByKey(key, ownerKey);
                    }
                }

                @Override
                public Task start() {
                    // Each start builds a fresh Task, so calling start again submits a new task
                    // rather than resubmitting the old one.
                    pendingTask = createTask(key, ownerKey, callable, callback);
                    pendingTask.setExclusive(false);
                    taskManager.submit(pendingTask);
                    return pendingTask;
                }

            };

            // The action goes to the listener before the first start, so pendingTask is already
            // set by the time executeTask returns.
            pop.setTaskAction(action);
            task = action.start();
        } else {
            task = createTask(key, ownerKey, callable, callback);
            task.setExclusive(false);
            taskManager.submit(task);
        }
        return task;
    }
}
