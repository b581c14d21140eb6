/*
 * Serializable Moshi model of Wi-Fi credentials; BSSID defaults to the SSID when not supplied.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WifiInfoEntity (
    val SSID:String,
    val password:String,
    val encryption:String = "5",
    val BSSID:String = SSID
):Serializable
