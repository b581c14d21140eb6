/*
 * Holds the state that every task view shares: a busy flag, a retry flag, the TaskAction used to
 * cancel or retry the task, and an optional loading text. Subclasses show loading, error and
 * content through TaskStateView. They build their widgets with createView, which instantiates a
 * class through its public constructor that takes a Context.
 */
package com.lc.btl.base;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Constructor;

import core.common.base.action.TaskAction;
import core.common.base.app.AppContextProvider;
import core.common.base.app.AppProcessUtils;
import core.common.base.task.TaskCallback;
import core.common.base.task.TaskStateView;

public abstract class BaseTask  implements TaskCallback, TaskStateView  {

    protected boolean busy = false;

    protected boolean retryable = false;

    protected TaskAction taskAction;

    private String message;

    public BaseTask() {
    }

    /**
     * Hook that subclasses read before showing a state view; PageStateController shows toasts
     * instead of views when this returns false.
     */
    protected boolean shouldShowStates(){
        return  true;
    }

    @Override
    public void onCancel() {
        // The cancel toast appears only in debug builds; release builds do nothing here.
        if (AppProcessUtils.isDebug()) {
            Toast.makeText(AppContextProvider.getContext(), "task cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    public String getLoadingMsg() {
        // A null text, including one never set through setLoadingText, falls back to a fixed
        // default.
        return message == null ? "加载中..." : message;
    }

    /**
     * Returns null if cls is null, has no public (Context) constructor, or its constructor throws;
     * the error is only printed, so callers must check for null.
     */
    protected <T> T createView(Context mContext, Class<T> cls){
        if(cls!=null){
            try {
                Constructor<T> cons = cls.getConstructor(Context.class);
                return cons.newInstance(mContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return  null;
    }
    public boolean isBusy() {
        return busy;
    }

    public boolean isRetryable(){
        return  retryable;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setLoadingText(String text){
        this.message = text;
    }

    @Override
    public void setTaskAction(TaskAction action) {
        this.taskAction = action;
    }
}
