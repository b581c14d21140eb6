package com.mm.android.iotdeviceadd.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import core.global.context.env.AppContextProvider

/**
 * Remembers the network the phone was on before it joined a device hotspot, and takes the phone back
 * to it when the add flow is done with the hotspot.
 */
@SuppressLint("MissingPermission")
object WifiHelper {
    private var previousSsid: String? = null

    fun setPhonePreviousSSID(ssid: String?) {
        previousSsid = ssid
    }

    /** Stops routing the app's traffic through the hotspot network. */
    fun clearNetWork() {
        val cm = AppContextProvider.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.bindProcessToNetwork(null)
    }

    fun connectPreviousWifi() {
        val ssid = previousSsid ?: return
        val wifiManager = AppContextProvider.getAppContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.configuredNetworks.orEmpty().firstOrNull { it.SSID == ssid }?.let {
            wifiManager.enableNetwork(it.networkId, true)
        }
    }
}
