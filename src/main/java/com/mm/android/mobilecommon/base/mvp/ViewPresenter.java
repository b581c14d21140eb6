package com.mm.android.mobilecommon.base.mvp;

/** Presenter holding its view weakly in the field view. */
public abstract class ViewPresenter<T> extends AbstractPresenter<T> {
    public ViewPresenter(T view) {
        super(view);
    }
}
