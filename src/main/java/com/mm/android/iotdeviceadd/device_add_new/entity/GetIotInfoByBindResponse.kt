package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 *ClassName  GetIotInfoByBindResponse
 *
 *Description 获取设备绑定信息响应数据
 *
 */
@JsonClass(generateAdapter = true)
data class GetIotInfoByBindResponse(
    var deviceExist: String,
    var bindStatus: String,
    var model: String,
    var status: String,
    var userAccount: String?,
    var communicate: String,
    var nextStep: String
) : Serializable
