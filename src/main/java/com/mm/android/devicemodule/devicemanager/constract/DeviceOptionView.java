package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceOptionView extends MvpView {

    void setValidCodeText(int resId);

    void showDeviceAddress(String address);

    void showValidCodeTip(String account);

    void setOtherWaysText(int resId);

    void setTipVisible(boolean visible);

    void resetValidCode();

    /**
     * The tip is an int string resource id, a format string filled with arg.
     */
    void showFormattedTip(int resId, String arg);
}
