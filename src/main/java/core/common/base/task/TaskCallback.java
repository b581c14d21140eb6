package core.common.base.task;

import core.common.base.action.TaskAction;

/**
 * Hears about the task it was given: the action to cancel or retry it, and its cancellation.
 */
public interface TaskCallback {
    void onCancel();

    void setTaskAction(TaskAction action);
}
