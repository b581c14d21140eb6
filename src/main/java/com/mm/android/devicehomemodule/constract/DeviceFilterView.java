package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Contract for showing filtered devices.
 */
public interface DeviceFilterView extends MvpView {
    /**
     * Turns the filter on or off.
     */
    void setFilterEnabled(boolean enabled);

    void showFilteredDevices(List<DHDevice> devices);
}
