/*
 * Serializable Moshi data holder: title, image and content strings, an integer level, and two
 * string lists, btnList and routeList.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ErrorReminder(
    val title:String,
    val image:String,
    val content:String,
    val level:Int,
    val btnList:MutableList<String>,
    val routeList:MutableList<String>
) : Serializable
