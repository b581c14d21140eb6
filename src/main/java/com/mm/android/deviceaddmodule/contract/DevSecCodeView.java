package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseView;

/** The safety-code page of the add flow as its presenter drives it: the code typed and where the bind leads. */
public interface DevSecCodeView extends BaseView<DevSecCodePresenter> {
    /** The code typed on the page. */
    default String getCode() {
        return "";
    }

    default String getSecurityCode() {
        return getCode();
    }

    default void onVerifyDone() {
    }

    /** The bind went through: the success page follows. */
    default void showSoftApGuide() {
    }

    default void finishPage() {
    }

    default void openForResult(int result) {
    }

    default void openWifiSetting() {
    }

    /** The device's password is asked on the login page. */
    default void showSecCodeTip() {
    }

    /** The device was already bound to this account: the add ends. */
    default void completeAdd() {
        finishPage();
    }

    default void goBindSuccessPage() {
        showSoftApGuide();
    }

    default void goOtherUserBindTipPage() {
        showToastInfo(R.string.add_device_bound_to_other_notice);
    }

    default void goErrorTipPage(int errorCode) {
        openForResult(errorCode);
    }

    /** The stored device password was refused: the user types it again. */
    default void goInputDevicePasswordPage() {
        showSecCodeTip();
    }
}
