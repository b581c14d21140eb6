/*
 * Drives the device-add flow. init validates the parameters and has InstanceManager build the
 * components for the chosen mode. start then saves the callback, converts the parameters into a
 * DeviceAddInfo held by InstanceManager, and hands them to that mode's scheduler. init must
 * succeed before start is called.
 */
package com.mm.android.iotdeviceadd

import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.service.DeviceAddInfo

open class DeviceAddController {
    companion object{
        /**
         * Kept in the companion so that getCallBack returns, to any caller, the callback from the
         * latest start call; each start replaces the previous one.
         */
        private var callBack: DeviceAddCallBack? = null
        fun getCallBack() = callBack
    }
    private var started: Boolean? = false
    private var commonParam: DeviceAddCommonParam? = null
    /**
     * commonParam is stored before the check, so a failed check still leaves it set while started
     * is cleared.
     */
    fun init(iotAddCommonParam: DeviceAddCommonParam) {
        started = false
        commonParam = iotAddCommonParam
        iotAddCommonParam.checkParam()
        InstanceManager.getInstance().initByMode(iotAddCommonParam.wifiConfigMode)
        started = true
    }

    fun start(iDeviceAddCallBack: DeviceAddCallBack) {
        // If checkParam or initByMode threw inside init, started stays false, so start refuses to
        // run.
        if(started == false) throw CommonException("must init module first")
        callBack = iDeviceAddCallBack
        val deviceAddInfo = DeviceAddInfo()
        deviceAddInfo.convert2DeviceAddInfo(commonParam!!)
        InstanceManager.getInstance().deviceAddInfo = deviceAddInfo
        val scheduler = InstanceManager.getInstance().scheduler!!
        scheduler.init(commonParam?.context!!, commonParam!!)
    }

    interface DeviceAddCallBack {
        fun onSuccess(result: DeviceAddResult)

        fun onError(throwable: Throwable, flag: Boolean)

        fun onComplete(flag:Boolean)
    }
}
