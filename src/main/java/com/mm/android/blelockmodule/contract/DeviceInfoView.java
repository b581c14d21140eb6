package com.mm.android.blelockmodule.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The lock info page: name, model, serial and the label row. */
public interface DeviceInfoView extends MvpView {
    void onDialogResult(int requestCode);

    void showDeviceInfo(String deviceName, String deviceModel, String deviceSn, boolean isBindedDevice);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
