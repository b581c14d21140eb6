/*
 * Serializable outcome of an add; sn, pid and isOfflineConfig default to the
 * DeviceAddManager.deviceInfo values read at construction time.
 */
package com.mm.android.iotdeviceadd.device_add_new

import java.io.Serializable

class IotDeviceAddResult(
    var isBatch: Boolean = false,
    var status: String? = "",
    var deviceName: String? = "",
    var sn: String? = DeviceAddManager.deviceInfo.sn,
    var pid: String? = DeviceAddManager.deviceInfo.pid,
    var isOfflineConfig: Boolean = DeviceAddManager.deviceInfo.isOfflineConfig,
    var snList: ArrayList<String> = arrayListOf()
) : Serializable
