package com.mm.android.deviceaddmodule.contract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

/** Initialises a device found on the LAN with the password its page took. */
public interface InitPresenter {
    void setDeviceInfo(DEVICE_NET_INFO_EX deviceInfo);

    void start();

    void init();

    boolean isPasswordValid();

    void submitPassword();

    void detach();
}
