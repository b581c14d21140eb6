/*
 * Base presenter that runs ApiTasks through TaskHelper.startTask under its owner key. The task key
 * comes from the subclass's getTaskKey, or from a key given on each call.
 */
package com.lc.btl.mvp;

import com.app.core.task.base.Task;
import com.app.core.task.base.TaskOwner;
import com.lc.btl.helper.TaskHelper;
import com.lc.btl.task.ApiTask;
import com.lc.stl.mvp.MvpView;

/**
 * 基础的Presenter
 *
 */
public abstract class BasePresenter implements MvpView {

    TaskOwner presenterId;

    protected BasePresenter() {
    }

    @Override
    public String getOwnerKey() {
        // Without a TaskOwner the class name is used, so every instance of one presenter class
        // shares the same owner key.
        if (presenterId == null) {
            //默认的presenter名称
            return getClass().getName();
        }
        return presenterId.getOwnerKey();
    }

    /**
     * 获取执行任务时使用的key
     */
    public abstract String getTaskKey();

    public final <T> Task<T> execute(ApiTask<T> task) {
        return TaskHelper.startTask(getTaskKey(), getOwnerKey(), task);
    }

    /**
     * 使用指定的key执行一个任务
     */
    public final <T> Task<T> executeWithKey(String taskKey, ApiTask<T> task) {
        return TaskHelper.startTask(taskKey, getOwnerKey(), task);
    }
}
