/*
 * Leaves the page to implement getPassword and five navigation calls. The defaults map the
 * presenter's outcome names onto those calls; for example, goErrorTipPage(code) becomes
 * openForResult(code), and completeAdd becomes finishPage.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseView;

/** The device password page as its presenter drives it. */
public interface DevLoginView extends BaseView<DevLoginPresenter> {
    String getPassword();

    default void showHelp() {
    }

    default void onLoginDone() {
    }

    /** The bind went through: the success page follows. */
    void showSoftApGuide();

    default void showNetworkTip() {
    }

    void finishPage();

    void openForResult(int result);

    default void openWifiSetting() {
    }

    void showNextStep();

    default void goBindSuccessPage() {
        showSoftApGuide();
    }

    default void goErrorTipPage(int errorCode) {
        openForResult(errorCode);
    }

    default void completeAdd() {
        finishPage();
    }

    /**
     * goNextStep and goSoftApNextStep both reach showNextStep, so by default the page cannot tell
     * them apart.
     */
    default void goNextStep() {
        showNextStep();
    }

    default void goSoftApNextStep() {
        showNextStep();
    }

    void goInputSecurityCodePage();

    /**
     * A device bound to another account only gets a toast by default; nothing navigates.
     */
    default void goOtherUserBindTipPage() {
        showToastInfo(R.string.add_device_bound_to_other_notice);
    }

    default void showErrorTip(String tip) {
        showToastInfo(tip);
    }
}
