/*
 * Pairs a required communicate string with a required list of QueryNetworkUnits.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class QueryNetworkItem(
    val communicate: String,
    val units: List<QueryNetworkUnits>
) : Serializable
