package com.mm.android.devicemodule.devicemanager.constract;

import android.graphics.Bitmap;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceInfoView3 extends BasePresenter {

    String getDeviceOwner();

    String getDeviceSerial();

    String getDeviceTitle();

    boolean isShared();

    boolean isOnline();

    String getDeviceModel();

    boolean isSupported();

    String getDeviceVersion();

    /**
     * Returns a Bitmap, so callers get image data rather than a resource id.
     */
    Bitmap getDeviceIcon();
}
