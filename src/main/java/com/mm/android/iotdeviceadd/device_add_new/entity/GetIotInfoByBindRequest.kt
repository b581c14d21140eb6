package com.mm.android.iotdeviceadd.device_add_new.entity

import com.mm.android.iotdeviceadd.device_add_new.base.BaseRequest
import com.squareup.moshi.JsonClass

/**
 *ClassName  GetIotInfoByBindRequest
 *
 *Description 获取设备绑定信息请求数据
 *
 */
@JsonClass(generateAdapter = true)
data class GetIotInfoByBindRequest(
    var productId: String,
    var deviceId: String?,
    var currentBindFlow: String
) : BaseRequest("iot.manager.GetDeviceInfoForBind")
