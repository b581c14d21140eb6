package com.mm.android.mobilecommon.base.mvp;

/** Presenter holding its view weakly in viewRef. */
public abstract class BasePresenterImpl<T> extends MvpBasePresenter<T> {
    public BasePresenterImpl(T view) {
        super(view);
    }
}
