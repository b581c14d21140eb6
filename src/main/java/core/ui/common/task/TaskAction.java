package core.ui.common.task;

/**
 * The task action a state view is given; the same contract as the base task action.
 */
public interface TaskAction extends core.common.base.action.TaskAction {
}
