package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceLoginView extends BasePresenter {
    boolean isShowForgetPwdTip();

    /**
     * The old, the new and the repeated new password, all three strings in that order.
     */
    void modifyPassword(String oldPassword, String newPassword, String confirmPassword);
}
