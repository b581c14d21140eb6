package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;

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

    /** Reads what the page was started with (presenters that need extras override it). */
    public void initFromIntent(Intent intent) {
    }

    @Override
    public void release() {
        view.clear();
    }
}
