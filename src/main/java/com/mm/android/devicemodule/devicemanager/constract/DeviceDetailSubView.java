package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceDetailSubView extends ControlView {
    /**
     * Same single showDevice call as DeviceDetailView, on a separate control type.
     */
    void showDevice(DHDevice device);

    /** Opens the detail page of the device. */
    default void showDeviceDetail(DHDevice device) {
    }
}
