/*
 * Request holding language, productId and communicate as required mutable strings, and it passes
 * "iot.manager.QueryNetworkIntroduction" to BaseRequest.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.mm.android.iotdeviceadd.device_add_new.base.BaseRequest
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueryNetworkIntroductionRequest(
    var language: String,
    var productId: String,
    var communicate: String
) : BaseRequest("iot.manager.QueryNetworkIntroduction")
