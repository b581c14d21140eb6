package com.mm.android.devicemodule.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The arm page of a gateway: the mode buttons, the mode's title, tip and picture, and the confirm
 * dialog before arming.
 */
public interface GatewayModeChangeView extends MvpView {
    void setTitle(String title);

    void setTipText(String tip);

    void setIllustration(int res);

    void setTipSetVisible(boolean visible);

    void setHomeMode(boolean select);

    void setAwayMode(boolean select);

    void setDisarmMode(boolean select);

    void showConfirmDialog(String mode, String tipMsg);
}
