package com.mm.android.mobilecommon.base.mvp;

import java.lang.ref.WeakReference;

/** Presenter holding its view weakly in the field view. */
public abstract class AbstractPresenter<T> implements MvpPresenter {
    protected WeakReference<T> view;

    public AbstractPresenter(T view) {
        this.view = new WeakReference<>(view);
    }

    public T getView() {
        return view.get();
    }

    public boolean isViewActive() {
        T v = view.get();
        return v != null && (!(v instanceof MvpView) || ((MvpView) v).isViewActive());
    }

    @Override
    public void release() {
        view.clear();
    }
}
