/*
 * Describes one named group of setup steps, and name is its only required field.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class QueryNetworkUnits(
  val identifier: String?,
  val name: String,
  val steps: List<QueryNetworkSteps>?,
  val order: Int?
) : Serializable
