package com.mm.android.iotdeviceadd.device_add_new

import java.io.Serializable

/**
 * sn, pid and isOfflineConfig default to DeviceAddManager's device info at the moment of creation.
 */
class IotDeviceAddResult(
    var isBatch: Boolean = false,
    var status: String? = "",
    var deviceName: String? = "",
    var sn: String? = DeviceAddManager.instance.getDeviceInfo().sn,
    var pid: String? = DeviceAddManager.instance.getDeviceInfo().pid,
    var isOfflineConfig: Boolean = DeviceAddManager.instance.getDeviceInfo().isOfflineConfig,
    var snList: ArrayList<String> = arrayListOf()
) : Serializable
