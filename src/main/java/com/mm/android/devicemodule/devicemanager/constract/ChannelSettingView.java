package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * setSwitch carries an explicit state. showTimeoutToast takes no argument and is a separate
 * obligation.
 */
public interface ChannelSettingView extends MvpView {
    void setSwitch(boolean on);

    void showProgressBar();

    void showSwitch();

    void showTimeoutToast();
}
