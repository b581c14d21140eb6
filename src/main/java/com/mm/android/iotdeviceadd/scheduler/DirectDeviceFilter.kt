/*
 * Accepts a device only when directService.initDevice returns true; it throws if the input is not
 * an InitDevice or the service is null.
 */
package com.mm.android.iotdeviceadd.scheduler

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice

/**
 *Description: 局域网设备过滤器
 */
internal class DirectDeviceFilter : DeviceFilter {
    override fun <I> check(i: I): Boolean {
        val device = i as InitDevice
        return (InstanceManager.getInstance().directService?.initDevice(
                device
        ))!!
    }
}
