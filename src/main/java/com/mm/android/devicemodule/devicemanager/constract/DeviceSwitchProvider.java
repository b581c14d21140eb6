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

    /** Takes the device the page was opened with (its "device_id" argument); false without one. */
    boolean initFromArguments(android.os.Bundle arguments);

    /** A recorder that keeps its own recordings (its data can be cleared with it). */
    boolean isStorageDevice();

    boolean isCloudStorageOpened();

    /** Removes a device that was shared to this account. */
    void unbindSharedDevice();

    /** Deletes the owned device from the account. */
    void deleteDevice(boolean clearData, boolean closeRenewal);
}
