package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ControlView extends MvpView {
    @Override
    void showProgressDialog();

    void showText(String text);

    @Override
    void dismissProgressDialog();

    void clear();
}
