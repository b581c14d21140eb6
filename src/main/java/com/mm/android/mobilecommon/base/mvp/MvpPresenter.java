package com.mm.android.mobilecommon.base.mvp;

/** A presenter or model contract that can drop its pending work. */
public interface MvpPresenter extends BasePresenter {
    default void release() {
    }
}
