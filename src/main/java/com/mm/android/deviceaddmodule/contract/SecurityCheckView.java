package com.mm.android.deviceaddmodule.contract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.base.BaseView;
import com.mm.android.mobilecommon.widget.CircleCountDownView;

/** The LAN search page as its presenter drives it; the countdown's end is the search's timeout. */
public interface SecurityCheckView extends BaseView<SecurityCheckPresenter>, CircleCountDownView.CountDownListener {
    /** Found, not initialised yet. */
    void onGetDeviceInfo(DEVICE_NET_INFO_EX deviceInfo);

    /** Found and initialised: the safety code binds it. */
    void onSetupResult(boolean isLink);

    void onBindSuccess();

    void onIdle();

    void onCancel();

    void onClose();

    @Override
    default void onCountDownEnd() {
        onBindSuccess();
    }
}
