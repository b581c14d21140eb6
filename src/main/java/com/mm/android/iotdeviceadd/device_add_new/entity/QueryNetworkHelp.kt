/*
 * Holds an optional help title, link title and link URL, and any of them may be null.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class QueryNetworkHelp(
    val helpTitle: String?,
    val helpUrlTitle: String?,
    val helpUrl: String?
) : Serializable
