/*
 * Device entry with a name, a product id and a device id.
 */
package com.mm.android.inteligentscene.api

import com.mm.android.mobilecommon.entity.DataInfo

class DeviceInfo : DataInfo() {
    var name: String? = null
    var productId: String? = null
    var deviceId: String? = null
}
