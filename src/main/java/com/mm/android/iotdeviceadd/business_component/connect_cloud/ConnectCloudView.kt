package com.mm.android.iotdeviceadd.business_component.connect_cloud

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView
import com.mm.android.iotdeviceadd.service.saas.entry.IotBindModeInfo

/** The connect-cloud screen: the device's next step, and how the bind ended. */
interface ConnectCloudView : IotAddView {
    fun onNextStep(step: String?)

    fun onBindSuccess(io: IotBindModeInfo)

    fun onBindFailed(e: Throwable)

    fun onConnectFailed(e: Throwable)

    /** The cloud asks for the device's password (3036). */
    fun onInputPwdRequired(e: Throwable)
}
