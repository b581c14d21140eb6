/*
 * Wraps the bind query for the cloud-connect screen. A cold flow asks IotModel for the next step
 * and binds only when allowed, and a shared event flow signals that binding has begun.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddResult
import com.mm.android.iotdeviceadd.device_add_new.base.AppViewModel
import com.mm.android.iotdeviceadd.device_add_new.helper.flowOnIo
import com.mm.android.iotdeviceadd.device_add_new.repository.IotModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

class IotConnectCloudViewModel(
    private val iotModel: IotModel,
) : AppViewModel() {

    fun getIotInfoByBind(): Flow<IotDeviceAddResult> =
        flow {
            val nextStep = iotModel.getIotInfoByBind()?.nextStep
            // For example, online "bind" yields the status plus the bound device name, while
            // "bindByOther" yields the status only.
            val response = if (nextStep == "bind" && !DeviceAddManager.deviceInfo.isOfflineConfig) {
                eventFlow.emit(Unit)
                IotDeviceAddResult(status = nextStep, deviceName = iotModel.bindIot().deviceName)
            } else {
                IotDeviceAddResult(status = nextStep)
            }
            emit(response)
        }.flowOnIo()

    /**
     * With no replay or buffer, emit waits for active collectors and is dropped when there are
     * none.
     */
    val eventFlow = MutableSharedFlow<Unit>()
}
