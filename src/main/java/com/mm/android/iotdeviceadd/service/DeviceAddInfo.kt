/*
 * Holds the parameters kept for one device-add session; being Serializable, it can be put into a
 * Bundle or Intent.
 */
package com.mm.android.iotdeviceadd.service

import com.mm.android.iotdeviceadd.DeviceAddCommonParam
import java.io.Serializable

/**
 *Description: 保留设备添加期间用到的一些参数
 */
class DeviceAddInfo: Serializable {
    /**
     * 产品ID
     */
    var pid: String? = null
    /**
     * 设备序列号
     */
    var sn: String? = null
    var sc: String? = null
    /**
     * app版本
     */
    var appVersion: String? = null
    /**
     * 语言
     */
    var language: String? = null
    /**
     * 经度
     */
    var longitude: String? = null
    /**
     * 纬度
     */
    var latitude: String? = null
    /**
     * Defaults to "online", the value IotLanSchedulerProcessor2 compares against when deciding
     * whether to open cloud connection.
     */
    var onlineState: String = "online"
    /**
     * 配网类型
     */
    var wifiConfigMode: String? = null
    var token: String? = null
    /**
     * 下一个流程
     */
    var nextStep: String = "networkConfig"
    var password: String? = null
    /**
     * Set to true by IotLanSchedulerProcessor2 whenever a query result arrives.
     */
    var needNetConfig: Boolean = false
    /**
     * 当前配网类型
     */
    var curWifiConfigMode: String? = null

    /**
     * Copies the common parameters into this object and returns it for chaining. The sc parameter
     * is stored as password while the sc field stays unchanged, and curWifiConfigMode starts equal
     * to wifiConfigMode.
     */
    fun convert2DeviceAddInfo(deviceAddCommonParam: DeviceAddCommonParam): DeviceAddInfo {
        this.pid = deviceAddCommonParam.pid
        this.sn = deviceAddCommonParam.sn
        this.appVersion = deviceAddCommonParam.appVersion
        this.language = deviceAddCommonParam.language
        this.wifiConfigMode = deviceAddCommonParam.wifiConfigMode
        this.longitude = deviceAddCommonParam.longitude
        this.latitude = deviceAddCommonParam.latitude
        this.onlineState = deviceAddCommonParam.onlineState
        this.token = deviceAddCommonParam.token
        this.nextStep = deviceAddCommonParam.nextStep
        this.password = deviceAddCommonParam.sc
        this.curWifiConfigMode = this.wifiConfigMode
        return this
    }
}
