/*
 * Wraps a required list of QueryNetworkItem entries, stored under the key item.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class QueryNetworkIntroduction(
    val item: List<QueryNetworkItem>
) : Serializable
