package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * setSwitch carries an explicit state. showSwitchOn takes no argument and is a separate
 * obligation.
 */
public interface ChannelSettingView extends MvpView {
    void setSwitch(boolean on);

    void hideProgress();

    void showDialog();

    void showSwitchOn();
}
