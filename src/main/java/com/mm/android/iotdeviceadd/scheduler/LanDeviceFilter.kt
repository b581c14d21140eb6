/*
 * Same check as the direct filter: the input must be an InitDevice, and it passes only when
 * directService.initDevice returns true. It throws when the service is null.
 */
package com.mm.android.iotdeviceadd.scheduler

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice

/**
 *Description: 局域网设备过滤器
 */
internal class LanDeviceFilter : DeviceFilter {
    override fun <I> check(i: I): Boolean {
        val device = i as InitDevice
        return (InstanceManager.getInstance().directService?.initDevice(
                device
        ))!!
    }
}
