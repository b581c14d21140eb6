package core.ui.common.state;

import com.lc.stl.http.HttpResult;

import core.ui.common.task.TaskAction;

/**
 * A view that shows the state of a task: errors, a failed result, and a reload of the task.
 */
public interface StateView {
    void setTaskAction(TaskAction taskAction);

    void putParam(String key, Object value);

    boolean handleHttpError(HttpResult result);

    void showError(Throwable error);

    void onReload();
}
