/*
 * A DeviceView that also hands out the device it shows.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceProvider extends DeviceView {

    DHDevice getDevice();
}
