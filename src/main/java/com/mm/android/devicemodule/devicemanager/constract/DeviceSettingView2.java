package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Extends BasePresenter rather than MvpView, so implementers carry presenter duties too.
 */
public interface DeviceSettingView2 extends BasePresenter {

    void finishPage();

    void showToast(String message);

    void hideLoading();
}
