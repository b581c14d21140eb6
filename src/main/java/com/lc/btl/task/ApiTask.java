/*
 * Abstract API task that is both the TaskCallable producing an HttpResult and its own LfCallback.
 * Each callback step logs, then goes to an optional delegate LfCallback set through setDelegate,
 * or to the inherited LfCallback behaviour when none is set. A delegate therefore replaces this
 * task's own listener wiring entirely. An exception is first turned into a failure LfResult
 * delivered on the main thread, then passed down the normal exception path.
 */
package com.lc.btl.task;

import android.util.Log;

import com.app.core.listener.ErrorListener;
import com.app.core.task.base.TaskCallable;
import com.app.core.util.ThreadUtils;
import com.lc.btl.helper.JsonHelper;
import com.lc.btl.http.LfResult;
import com.lc.stl.exception.BusinessException;
import com.lc.stl.exception.NetworkNotAvailableException;
import com.lc.stl.http.HttpResult;

/**
 * 封装公用抽象API请求
 *
 */
public abstract class ApiTask<T> extends
        LfCallback<T> implements TaskCallable<HttpResult<T>> {

    /**
     * When set, it receives every forwarded callback in place of the listeners held by this
     * instance; getCallbackConfig also comes from it, and that is the value TaskHelper.executeTask
     * checks.
     */
    private LfCallback<T> delegate;

    @Override
    public final void onCancelled() {
        Log.d("LfApiTask", "onCancelled()");
        if (delegate != null) {
            delegate.onCancelled();
        } else {
            super.onCancelled();
        }
    }

    @Override
    public void onBeforeCall() {
        Log.d("LfApiTask", "onBeforeCall()");
        if (delegate != null) {
            delegate.onBeforeCall();
        } else {
            super.onBeforeCall();
        }
    }

    @Override
    public void onException(Throwable e) {
        Log.d("LfApiTask", "onException()->" + e.getMessage());
        // The exception first becomes a failure result and then still takes the normal exception
        // path, so both onFailureResult and an error handler fire.
        if (e instanceof BusinessException) {
            BusinessException exception = (BusinessException) e;
            // The exception's own error code and description become the failure result's code and
            // msg.
            doFailure(LfResult.error(exception.errorCode, exception.errorDescription));
        } else if (e instanceof NetworkNotAvailableException) {
            //返回网络异常
            doFailure(LfResult.error(-10086, e.getMessage()));
        } else {
            // Every other exception gets the code -88888 with its message; for example an
            // exception with message "timeout" yields an LfResult with code -88888 and msg
            // "timeout", while a NetworkNotAvailableException gets -10086 instead.
            doFailure(LfResult.error(-88888, e.getMessage()));
        }
        if (delegate != null) {
            delegate.onException(e);
        } else {
            super.onException(e);
        }
    }

    @Override
    public void onCallFinished() {
        Log.d("LfApiTask", "onAfterCall()");

        if (delegate != null) {
            delegate.onCallFinished();
        } else {
            super.onCallFinished();
        }
    }

    @Override
    public final ErrorListener getCallbackConfig() {
        if (delegate != null) {
            return delegate.getCallbackConfig();
        }
        return super.getCallbackConfig();
    }


    @Override
    public boolean onFailureResult(HttpResult result) {
        Log.d("LfApiTask", "onFailure()" + (result == null ? "" : result.toString()));

        if (delegate != null) {
            return delegate.onFailureResult(result);
        }
        return super.onFailureResult(result);
    }

    /**
     * These three error hooks are final and are reached from LfCallback.onException, so a subclass
     * changes error routing by overriding onException or by setting a delegate.
     */
    @Override
    protected final void onParseError(Throwable e) {
        if (delegate != null) {
            delegate.onParseError(e);
        } else {
            super.onParseError(e);
        }
    }

    @Override
    protected final void onNetworkError(Throwable e) {
        if (delegate != null) {
            delegate.onNetworkError(e);
        } else {
            super.onNetworkError(e);
        }
    }

    @Override
    protected final void onOtherError(Throwable e) {
        if (delegate != null) {
            delegate.onOtherError(e);
        } else {
            super.onOtherError(e);
        }
    }

    @Override
    public void onSuccessResult(HttpResult<T> result) {
        // The whole result is serialised to JSON for this log line on every success.
        Log.d("LfApiTask", "onSuccess()" + JsonHelper
                .toJson(result));

        if (delegate != null) {
            delegate.onSuccessResult(result);
        } else {
            super.onSuccessResult(result);
        }
    }

    /**
     * 总是在主线程上执行
     */
    protected final void doFailure(final HttpResult result) {
        Log.d("LfApiTask", "doFailure()" + (result == null ? "" : result.toString()));
        // On the main thread the failure is handled synchronously; otherwise it is posted, so
        // onFailureResult may run after onException has already reached the error listener.
        if (ThreadUtils.isMainThread()) {
            onFailureResult(result);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    onFailureResult(result);
                }

            });
        }
    }

    /**
     * 设置委托给的其它Task
     */
    public ApiTask<T> setDelegate(LfCallback<T> delegate) {
        // Returns this so the call can be chained while building the task; passing null restores
        // the inherited behaviour.
        this.delegate = delegate;
        return this;
    }


}
