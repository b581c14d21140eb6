package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The safety-code page of the add flow as its presenter drives it: the code typed and where the bind leads. */
public interface DevSecCodeView extends BaseView<DevSecCodePresenter> {
    String getSecurityCode();

    /** The device was already bound to this account: the add ends. */
    void completeAdd();

    void goBindSuccessPage();

    void goOtherUserBindTipPage();

    void goErrorTipPage(int errorCode);

    /** The stored device password was refused: the user types it again. */
    void goInputDevicePasswordPage();
}
