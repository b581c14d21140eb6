/*
 * Declares, over BasePresenter, calls to load weather areas and a location for a DHDevice, pick a
 * location, save it and tell whether it changed.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroup;
import com.mm.android.devicemodule.mvp.presenter.weather.DeviceSelector;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface DeviceDataView2 extends BasePresenter {

    DHDevice getDevice();

    void loadWeatherAreas();

    /**
     * Province, city and district, in this order.
     */
    void pickLocation(String province, String city, String district);

    void loadWeatherLocation();

    void pickCurrentLocation();

    void saveWeatherLocation();

    boolean isLocationChanged();

    /**
     * Takes an Android Bundle to restore the device data from.
     */
    void restoreDeviceData(Bundle bundle);

    DeviceSelector getDeviceSelector();

    /**
     * The areas come back as a list of DevKeyGroup entries.
     */
    List<DevKeyGroup> getWeatherAreas();
}
