/*
 * Wraps IotModel calls for the network-setup guide in cold flows, each passed through flowOnIo
 * before it is returned, so nothing runs until a collector subscribes. getNetworkIntroduction
 * emits a single query result. wifiSet reads the device version over the hotspot and sends
 * configuration only for v1.3.0 or later. It then sends the Wi-Fi info and emits Unit once.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import com.mm.android.iotdeviceadd.device_add_new.base.AppViewModel
import com.mm.android.iotdeviceadd.device_add_new.entity.QueryNetworkIntroduction
import com.mm.android.iotdeviceadd.device_add_new.helper.flowOnIo
import com.mm.android.iotdeviceadd.device_add_new.repository.IotModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GuideViewModel(private val iotModel: IotModel) : AppViewModel() {

    fun getNetworkIntroduction(): Flow<QueryNetworkIntroduction> {
        return flow {
            emit(iotModel.queryNetworkIntroduction())
        }.flowOnIo()
    }

    fun wifiSet(): Flow<Unit> {
        return flow {
            val version = iotModel.getIotDeviceInfoByHotsPort()
            // A null version becomes -1 and skips sendConf. Otherwise a numeric comparison of each
            // dotted part against "v1.3.0" decides.
            if (version?.let { compareVersion(it, "v1.3.0") } ?: -1 >= 0) {
                iotModel.sendConf()
            }
            iotModel.sendWifiInfo()
            emit(Unit)
        }.flowOnIo()
    }

    /**
     * Strips a leading v or V, splits on dots and compares part by part, reading only the leading
     * digits of each part and treating a missing or non-numeric part as 0. For example,
     * "V1.3.2-beta" gives [1,3,2] against [1,3,0], so it returns 1 at the third part. "1.3" equals
     * "v1.3.0" and returns 0.
     */
    private fun compareVersion(version: String, target: String): Int {
        val a = version.trim().trimStart('v', 'V').split('.')
        val b = target.trim().trimStart('v', 'V').split('.')
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }
}
