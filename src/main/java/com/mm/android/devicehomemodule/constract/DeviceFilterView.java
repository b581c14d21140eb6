package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Contract for showing the devices to sort.
 */
public interface DeviceFilterView extends MvpView {
    /**
     * Turns the save button on or off.
     */
    void setSaveEnabled(boolean enabled);

    void showDeviceList(List<DHDevice> devices);
}
