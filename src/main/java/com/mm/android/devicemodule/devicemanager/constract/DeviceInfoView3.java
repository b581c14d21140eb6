/*
 * Declares, over BasePresenter, read-only getters for a device: serial, IMEI, title, model, code,
 * share and online flags, and a QR Bitmap.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.graphics.Bitmap;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceInfoView3 extends BasePresenter {

    String getDeviceSn();

    String getImei();

    String getDeviceTitle();

    boolean isShared();

    boolean isOnline();

    String getDeviceModel();

    boolean hasSharedToOthers();

    String getScCode();

    Bitmap getQrBitmap();
}
