package com.mm.android.deviceaddmodule.base;

import android.content.Context;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * A screen of the add flow as its presenter P sees it: the common view calls plus the context it runs in.
 */
public interface BaseView<P> extends MvpView {
    Context getContext();

    default void cancelProgressDialog() {
        dismissProgressDialog();
    }
}
