/*
 * Describes one step of a network setup unit, where every field may be null except stepButton,
 * which defaults to an empty list.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class QueryNetworkSteps(
  val elementSeq: List<String>?,
  val stepIcon: List<String>?,
  val stepTitle: String?,
  val stepButton: List<String> = arrayListOf(),
  val id: Int?,
  val help: QueryNetworkHelp?,
  val stepOperate: String?,
) : Serializable
