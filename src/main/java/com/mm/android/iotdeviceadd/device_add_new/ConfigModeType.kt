/*
 * Serializable holder of an integer resource id and a name, defaulting to 0 and empty.
 */
package com.mm.android.iotdeviceadd.device_add_new

import java.io.Serializable

data class ConfigModeType(
    var resId: Int = 0,
    var name: String = "",
) : Serializable
