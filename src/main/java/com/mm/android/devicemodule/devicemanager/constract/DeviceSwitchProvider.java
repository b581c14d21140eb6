package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceSwitchProvider extends DeviceView {
    boolean isSwitchEnabled();

    DHDevice getDevice();

    /**
     * Enabled and checked are set together; isSwitchOn reads the current state.
     */
    void setSwitchState(boolean enabled, boolean checked);

    void refreshSwitch();

    boolean isSwitchOn();
}
