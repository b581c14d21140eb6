package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroup;
import com.mm.android.devicemodule.mvp.presenter.weather.DeviceSelector;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface DeviceDataView2 extends BasePresenter {

    DHDevice getDevice();

    void clearDeviceData();

    /**
     * These are three positional strings; their order is the only thing telling them apart.
     */
    void showDataDetails(String first, String second, String third);

    void showDataLoading();

    void hideDataLoading();

    void refreshDeviceData();

    boolean isDataReady();

    void restoreDeviceData(Bundle bundle);

    /**
     * Returns DeviceSelector from the weather presenter package, which ties this interface to it.
     */
    DeviceSelector getDeviceSelector();

    List<DevKeyGroup> getDeviceKeyGroups();
}
