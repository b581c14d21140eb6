/*
 * Holds pid, sn and optional token and serviceversion; Serializable and Moshi-annotated for JSON
 * conversion.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class IotHotSportEntity(
    val pid: String,
    val sn: String,
    val token: String?,
    val serviceversion: String?
) : Serializable
