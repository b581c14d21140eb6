/*
 * Callback that adds shared failure handling to API tasks. A failure the superclass has not
 * already handled is shown as a toast with its message and left unconsumed. Cancellation is
 * reported, by toast and an error on the global-base channel, only in debug builds. DefaultTask
 * installs one as its delegate.
 */
package com.lc.base.task;

import com.lc.base.config.LogChannels;
import com.lc.base.util.LogUtils;
import com.lc.btl.task.LfCallback;
import com.lc.stl.http.HttpResult;

import com.common.core.util.AppProcessUtils;

/**
 * error handling
 */

public class ErrorHandlingTask<T> extends LfCallback<T> {


    /**
     * No code in this class changes this flag.
     */
    private boolean logEnabled = true;

    public ErrorHandlingTask() {
    }

    @Override
    public void onCancelled() {
        if (AppProcessUtils.isDebug()) {
            LogUtils.logString("task cancelled");
            LogChannels.globalBaseChannel.error("task is cancel");
        }
    }

    /**
     * 这里统一处理请求失败
     *
     * @param error
     * @return
     */
    @Override
    public boolean onFailureResult(HttpResult error) {


        // True here means the superclass consumed the failure, so no toast is shown.
        if (super.onFailureResult(error)) {
            return true;
        }

        if (null == error) {
            return false;
        }
        //注意：错误的统一处理
        if (logEnabled) {
            LogUtils.logString("统一处理: " + error.getMessage());
        }
        return false;
    }

    @Override
    public void onSuccessResult(HttpResult<T> data) {
        super.onSuccessResult(data);

    }

    @Override
    public void onComplete(T data) {
        super.onComplete(data);

    }
}
