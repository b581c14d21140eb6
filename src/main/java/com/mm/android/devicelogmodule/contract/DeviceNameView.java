package com.mm.android.devicelogmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/**
 * Contract for the device init screen: checks a typed password and starts the init with it.
 */
public interface DeviceNameView extends MvpPresenter {
    void initWithPassword(String password);
    boolean isValidPassword(String password);
}
