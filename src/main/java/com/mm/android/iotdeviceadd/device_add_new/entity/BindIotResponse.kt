package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 绑定iot设备结果
 */
@JsonClass(generateAdapter = true)
data class BindIotResponse(
        var deviceName: String,
        var userAccount: String?
) : Serializable
