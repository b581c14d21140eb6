/*
 * Declares the device and IoT actions a view can start in the background; each takes an Android
 * Handler, and in DevicePresenterImpl results arrive on it as messages with what set to 1.
 */
package com.mm.android.devicedatamodule.presenter;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

import java.util.HashMap;

/**
 * 设备业务逻辑接口
 */
public interface DevicePresenter extends MvpPresenter {

    void refreshDevice(String id, Handler handler);

    void loadDevicesOfGroup(long groupId, long loadId, Handler handler);

    void loadDeviceList(long groupId, Handler handler);

    void syncDeviceList(Handler handler);

    void addIot(String deviceId, String productId, String flg, Handler handler);

    public void controlIot(String iotId, String property, String[] keys, HashMap<String, Integer> values, Handler handler);


}
