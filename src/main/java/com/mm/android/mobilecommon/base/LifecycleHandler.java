package com.mm.android.mobilecommon.base;

import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.lang.ref.WeakReference;

/**
 * Result handler tied to a view: a result is delivered only while the view is alive (and active, for
 * an MvpView) and the handler not canceled. Start hooks run when the request is submitted, finish
 * hooks after each delivered result.
 */
public class LifecycleHandler<T> extends BaseHandler {
    private final WeakReference<T> viewReference;
    private volatile boolean canceled;

    public LifecycleHandler(WeakReference<T> viewRef) {
        this.viewReference = viewRef == null ? new WeakReference<T>(null) : viewRef;
    }

    public LifecycleHandler(T view) {
        this(new WeakReference<>(view));
    }

    public T getView() {
        return viewReference.get();
    }

    protected boolean isViewAlive() {
        T view = viewReference.get();
        if (view == null) {
            return false;
        }
        return !(view instanceof MvpView) || ((MvpView) view).isViewActive();
    }

    /** Called by the dispatcher when the request goes out. */
    public void onRequestSubmitted() {
        if (canceled) {
            return;
        }
        onStart();
        onRequestStart();
        onHandleStart();
        onStartLoading();
        handleStart();
    }

    @Override
    public void handleMessage(Message msg) {
        if (canceled || !isViewAlive()) {
            return;
        }
        handleBusiness(msg);
        handleFinally();
        onFinish();
        onRequestEnd();
        onRequestFinish();
        onHandleEnd();
        onUpdate();
        onFinishLoading();
    }

    protected void handleBusiness(Message msg) {
        handleResult(msg);
    }

    protected void handleResult(Message msg) {
        onHandleMessage(msg);
    }

    protected void onHandleMessage(Message msg) {
        onResult(msg);
    }

    protected void onResult(Message msg) {
        handleResultSafely(msg);
    }

    protected void handleResultSafely(Message msg) {
        onMessage(msg);
    }

    protected void onMessage(Message msg) {
    }

    protected void onStart() {
    }

    protected void onRequestStart() {
    }

    protected void onHandleStart() {
    }

    public void handleStart() {
    }

    protected void handleFinally() {
    }

    protected void onFinish() {
    }

    /** Shows the waiting state of the request; onFinishLoading ends it after the result. */
    protected void onStartLoading() {
    }

    protected void onFinishLoading() {
    }

    protected void onRequestEnd() {
    }

    protected void onRequestFinish() {
    }

    protected void onHandleEnd() {
    }

    protected void onUpdate() {
    }

    /** Called once when the handler is canceled. */
    public void onRelease() {
    }

    public void onStop() {
    }

    @Override
    public void cancel() {
        if (canceled) {
            return;
        }
        canceled = true;
        removeCallbacksAndMessages(null);
        onRelease();
    }

    public boolean isCanceled() {
        return canceled;
    }
}
