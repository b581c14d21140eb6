package com.mm.android.iotdeviceadd.device_add_new.entity

import com.mm.android.iotdeviceadd.device_add_new.base.BaseRequest
import com.squareup.moshi.JsonClass

/**
 * 绑定iot设备
 */
@JsonClass(generateAdapter = true)
data class BindIotRequest(
        var productId: String,
        var deviceId: String?,
        var longitude: String?,
        var latitude: String?,
        var password: String,
        var salt: String,
        var randomCode: String
) : BaseRequest("iot.manager.BindDevice")
