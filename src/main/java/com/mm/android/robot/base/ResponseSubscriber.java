package com.mm.android.robot.base;

import com.lc.btl.task.ApiTask;
import com.lc.stl.http.HttpResult;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CalendarUtils;

import common.ui.loading.view.LoadingCapable;

/**
 * ApiTask that adds handling for business error code 2027.
 */
public  class ResponseSubscriber<T> extends ApiTask<T> {


    @Override
    public void onException(Throwable e) {
        super.onException(e);
        onError(e);
        // Casts without checking, so every exception reaching this point must be a
        // BusinessException. Code 2027 is passed to CalendarUtils.
        if(((BusinessException)e).errorCode == 2027){
            CalendarUtils.handleErrorCode(2027);
        }
    }

    @Override
    public boolean onFailureResult(HttpResult pResult) {
        return onFailure(pResult) || onError(pResult) || super.onFailureResult(pResult);
    }

    /** The callbacks under the names the presenters override: true when the failure was handled. */
    public boolean onFailure(HttpResult<T> result) {
        return false;
    }

    public boolean onError(HttpResult<T> result) {
        return false;
    }

    public void onSuccess(HttpResult<T> result) {
    }

    public void onAfterCall() {
    }

    /** The request is over, whatever its result (onFinish under its other name). */
    public void onComplete() {
    }

    public void onFinish() {
    }

    /** The request threw. */
    public void onError(Throwable e) {
    }

    @Override
    public void onCallFinished() {
        super.onCallFinished();
        onAfterCall();
        onComplete();
        onFinish();
    }

    public HttpResult<T> createRequest() throws Exception {
       return  null;
    }

    /** The task's work is its request (execute, under its other name). */
    @Override
    @SuppressWarnings("unchecked")
    public HttpResult<T> call() throws Exception {
        return (HttpResult<T>) execute();
    }

    public Object execute() throws Exception {
        return createRequest();
    }

    @Override
    public void onSuccessResult(HttpResult<T> pResult) {
        super.onSuccessResult(pResult);
        onSuccess(pResult);
    }

    @Override
    public void onComplete(T data) {
        super.onComplete(data);
    }

    /**
     * Registers the loading target as the task's listeners.
     */
    public ResponseSubscriber(LoadingCapable loadingCapable) {
        super();
        super.setListeners(loadingCapable);
    }


    /** The activity's loading view shows while the request runs. */
    public ResponseSubscriber(com.lc.base.BaseActivity activity) {
        this(activity == null ? null : activity.getDefaultLoadingView());
    }

    public ResponseSubscriber() {
        super();
    }
}
