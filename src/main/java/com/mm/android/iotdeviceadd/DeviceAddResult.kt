/*
 * Serializable holder for an added device's pid, sn and name, handed to onSuccess.
 */
package com.mm.android.iotdeviceadd

import java.io.Serializable

class DeviceAddResult: Serializable {
    var pid: String? = null
    var sn: String? = null
    var name: String? = null
}
