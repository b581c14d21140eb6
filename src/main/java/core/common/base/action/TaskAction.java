package core.common.base.action;

/**
 * What a task's state view can do to the task it shows: cancel it or run it again.
 */
public interface TaskAction {
    void cancel();

    void retry();
}
