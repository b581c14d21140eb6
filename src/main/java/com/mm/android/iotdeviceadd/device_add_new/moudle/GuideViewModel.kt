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
            // A null version becomes -1 and skips sendConf. Otherwise a plain string comparison
            // against "v1.3.0" decides.
            if (version?.compareTo("v1.3.0") ?: -1 >= 0) {
                iotModel.sendConf()
            }
            // Wi-Fi info is always sent after the optional configuration, whatever the version.
            iotModel.sendWifiInfo()
            emit(Unit)
        }.flowOnIo()
    }
}
