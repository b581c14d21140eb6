package com.mm.android.devicelogmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/**
 * Contract for a device naming screen: shows a message and validates a name.
 */
public interface DeviceNameView extends MvpPresenter {
    void showMessage(String password);
    boolean isValidName(String name);
}
