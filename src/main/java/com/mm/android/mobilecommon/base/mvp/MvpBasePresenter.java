package com.mm.android.mobilecommon.base.mvp;

import java.lang.ref.WeakReference;

/** Presenter holding its view weakly, so a closed screen is not kept alive by a pending request. */
public abstract class MvpBasePresenter<T> implements MvpPresenter {
    protected WeakReference<T> viewRef;

    public MvpBasePresenter(T view) {
        viewRef = new WeakReference<>(view);
    }

    public T getView() {
        return viewRef.get();
    }

    /** The view is still there and, for an MvpView, active. */
    public boolean isViewActive() {
        T v = viewRef.get();
        return v != null && (!(v instanceof MvpView) || ((MvpView) v).isViewActive());
    }

    @Override
    public void release() {
        viewRef.clear();
    }
}
