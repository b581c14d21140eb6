package com.mm.android.iotdeviceadd.common

import android.content.Context
import com.mm.android.iotdeviceadd.common.utils.IotAddWifiUtil

/**
 * Where the device's own HTTPS service is: the gateway of the Wi-Fi the phone is on (the device,
 * or the router being set up), at the port the "iotadd_device" setting "https_port" gives (443
 * unless set).
 */
object WifiHostManager {
    private var hostAddress: String? = null

    fun obtainHostIP(context: Context) {
        val ip = IotAddWifiUtil(context).getGatewayIp()
        val port = context.getSharedPreferences("iotadd_device", Context.MODE_PRIVATE).getInt("https_port", 443)
        hostAddress = if (ip == "0.0.0.0") null else "https://$ip:$port"
    }

    /** Null until obtainHostIP found a gateway. */
    fun getHttpsHostAddress(): String? = hostAddress
}
