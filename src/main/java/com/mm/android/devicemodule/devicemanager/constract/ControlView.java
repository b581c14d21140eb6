package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Context;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ControlView extends MvpView {
    @Override
    void showProgressDialog();

    void showText(String text);

    @Override
    void dismissProgressDialog();

    void closePage();

    /** The screen's context; a fragment or activity view answers with its own. */
    default Context getContext() {
        return getContextInfo();
    }
}
