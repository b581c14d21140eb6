/*
 * Serializable envelope for server replies: status code, description, typed data, and optional
 * error text and reminder.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BaseResponse<T>(
    val code: Int,
    val desc: String,
    val data: T,
    val errorDesc: String?,
    val errorReminder: ErrorReminder?
) : Serializable
