package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceLoginView extends BasePresenter {
    boolean isLoginEnabled();

    /**
     * Host and port are both passed as strings, together with the username.
     */
    void login(String host, String port, String username);
}
