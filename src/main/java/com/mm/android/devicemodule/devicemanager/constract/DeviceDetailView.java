package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceDetailView extends ControlView {
    /**
     * Renders a whole DHDevice in a single call.
     */
    void showDevice(DHDevice device);
}
