/*
 * Base task callback that turns task events into calls on up to three listeners set by
 * setListeners. LoadingListener shows and hides loading around the call, ResultListener receives
 * successful results, and ErrorListener gets failures, cancellation and errors. onComplete splits
 * results by HttpResult.isSuccess and wraps any value that is not an HttpResult as a successful
 * LfResult. onException sorts throwables into network, parse and other errors. Every listener is
 * optional; a missing one makes its step a no-op apart from logging.
 */
package com.lc.btl.task;

import android.util.Log;

import com.app.core.CoreLog;
import com.app.core.env.DebugConfig;
import com.app.core.listener.ErrorListener;
import com.app.core.listener.LoadingListener;
import com.app.core.listener.ResultListener;
import com.app.core.listener.TaskListener;
import com.app.core.task.base.TaskCallback;
import com.lc.btl.http.LfResult;
import com.lc.stl.exception.LfException;
import com.lc.stl.exception.NetworkNotAvailableException;
import com.lc.stl.exception.NetworkResultParserException;
import com.lc.stl.http.HttpResult;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 封装异常错误，减少代码编写
 *
 */
public abstract class LfCallback<T> implements TaskCallback<T> {
    protected LoadingListener loadingListener;

    protected ErrorListener errorListener;

    protected ResultListener resultListener;

    @Override
    public void onCancelled() {
        if (DebugConfig.isDebug()) {
            CoreLog.TASK.debug("task is cancel");
        }
        if (errorListener != null) {
            errorListener.onTaskCancelled();
        }
    }

    @Override
    public void onBeforeCall() {
        Log.d("LFCallBack", "onBeforeCall()");
        if (loadingListener != null) {
            loadingListener.showLoading();
        }
    }

    @Override
    public void onException(final Throwable e) {
        Log.d("LFCallBack", "onException:" + e.getMessage());
        // The checks run in order, so an exception matching several types takes the first branch
        // that applies; socket and unknown-host failures are grouped with parse errors.
        if (e instanceof NetworkNotAvailableException) {
            // 网络不可用
            onNetworkError(e);
        } else if (e instanceof NetworkResultParserException || e instanceof SocketException || e instanceof UnknownHostException) {
            onParseError(e);
        } else if (e instanceof LfException) {
            CoreLog.EXCEPTION.log("on exception:%s", e.getMessage());
            onOtherError(e);
        } else {
            CoreLog.EXCEPTION.error(e, "on other exception");
            onOtherError(e);
        }
    }

    /**
     * 添加基础任务监听
     */
    public LfCallback<T> setListeners(TaskListener listener) {
        // One listener may implement several interfaces and then fills several slots; each call
        // only overwrites the slots matching the new listener, so slots set by earlier calls stay.
        if (listener instanceof LoadingListener) {
            this.loadingListener = (LoadingListener) listener;
        }
        if (listener instanceof ErrorListener) {
            this.errorListener = (ErrorListener) listener;
        }
        if (listener instanceof ResultListener) {
            this.resultListener = (ResultListener) listener;
        }
        return this;
    }

    @Override
    public void onComplete(T result) {
        Log.d("LFCallBack", "onComplete()" + (result == null ? "" : result.toString()));
        // For example LfResult.error(500, "x") goes to onFailureResult, while a plain String "ok"
        // becomes LfResult.success("ok") and goes to onSuccessResult.
        if (result instanceof HttpResult) {
            HttpResult simpleResult = (HttpResult) result;
            if (simpleResult.isSuccess()) {
                onSuccessResult(simpleResult);
            } else {
                onFailureResult(simpleResult);
            }
        } else {
            onSuccessResult(LfResult.success(result));
        }
    }


    @Override
    public void onCallFinished() {
        Log.d("LFCallBack", "onAfterCall()");
        if (loadingListener != null) {
            loadingListener.hideLoading();
        }
    }

    public ErrorListener getCallbackConfig() {
        return errorListener;
    }

    /**
     * Returns the error listener's verdict, or false when there is none; ApiTask.doFailure does
     * not use the return value.
     */
    public boolean onFailureResult(HttpResult simpleResult) {
        Log.d("LFCallBack", "onFailure()" + (simpleResult == null ? "" : simpleResult.toString()));
        if (errorListener != null) {
            return errorListener.onFailure(simpleResult);
        }
        return false;
    }

    protected void onParseError(Throwable ex) {
        if (errorListener != null) {
            // Parse errors reach the listener through its onNetworkError, the same method used for
            // network loss, so the listener cannot tell the two apart.
            errorListener.onNetworkError(ex);
        }
    }

    protected void onNetworkError(Throwable ex) {
        if (errorListener != null) {
            errorListener.onNetworkError(ex);
        }
    }

    protected void onOtherError(Throwable ex) {
        if (errorListener != null) {
            // The message passed here may be null for an exception created without one.
            errorListener.onError(ex.getMessage(), ex);
        }
    }

    /**
     * A success is passed on only when a ResultListener was set, otherwise it is just logged.
     */
    public void onSuccessResult(HttpResult<T> simpleResult) {
        Log.d("LFCallBack", "onSuccess()" + (simpleResult == null ? "" : simpleResult.toString()));
        if (resultListener != null) {
            resultListener.onResult(simpleResult);
        }
    }
}
