package com.mm.android.deviceaddmodule.contract;

import android.graphics.Bitmap;

import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The device model page's presenter: asks the cloud about the scanned device and loads its pictures. */
public interface AddPresenter {
    void onScanResult(String scanCode, String scanModel);

    void setDeviceAddInfo(DeviceAddInfo deviceAddInfo);

    Bitmap loadDeviceBitmap(String imgPath);
}
