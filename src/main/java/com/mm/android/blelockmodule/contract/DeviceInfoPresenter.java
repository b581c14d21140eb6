/*
 * Presenter of the lock info page: it reads its data from the given Intent, then renames the lock,
 * copies the serial or shows the label.
 */
package com.mm.android.blelockmodule.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceInfoPresenter extends BasePresenter {
    void initData(Intent intent);

    void modifyDeviceName();

    void copyDeviceSn();

    void showDeviceLabel();
}
