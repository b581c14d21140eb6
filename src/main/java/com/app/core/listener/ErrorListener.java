package com.app.core.listener;

import com.app.core.task.TaskAction;
import com.lc.stl.http.HttpResult;

/**
 * Handles a task's failures. onFailure returns true when it handled the failed result.
 */
public interface ErrorListener extends TaskListener {
    boolean onFailure(HttpResult result);

    void onNetworkError(Throwable error);

    void onError(String message, Throwable error);

    void onTaskCancelled();

    void setTaskAction(TaskAction action);
}
