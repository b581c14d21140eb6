/*
 * Holds a host address and port; Moshi fills in these defaults when JSON omits them.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ConfEntity(
        var addr: String = "iotaccess.cloud.example",
        val port: Int = 10001
) : Serializable
