package com.mm.android.iotdeviceadd.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

/**
 * The phone's Wi-Fi as the hotspot add flow needs it: the current network, the device hotspot
 * (its SSID carries the device serial), joining it and the gateway address of the hotspot.
 */
@SuppressLint("MissingPermission")
class IotAddWifiUtil(context: Context) {
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun getCurrentWifiInfo(): WifiInfo? = wifiManager.connectionInfo

    fun isWifiConnect(): Boolean = wifiManager.isWifiEnabled && (getCurrentWifiInfo()?.networkId ?: -1) != -1

    fun openWifi() {
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
    }

    fun startScan() {
        wifiManager.startScan()
    }

    /** The scanned hotspot whose name holds the serial, else the serial itself. */
    fun getSSID(sn: String): String =
        wifiManager.scanResults.orEmpty().firstOrNull { it.SSID.contains(sn, true) }?.SSID ?: sn

    fun isConnectedHot(sn: String): Boolean =
        getCurrentWifiInfo()?.ssid?.replace("\"", "")?.contains(sn, true) == true

    fun isExsits(ssid: String?): WifiConfiguration? {
        val name = ssid?.replace("\"", "") ?: return null
        return wifiManager.configuredNetworks.orEmpty().firstOrNull { it.SSID?.replace("\"", "") == name }
    }

    /** CIPHER_NONE, CIPHER_WEP or CIPHER_WPA, read from the last scan. */
    fun getCipherType(ssid: String): Int {
        val caps = wifiManager.scanResults.orEmpty().firstOrNull { it.SSID == ssid }?.capabilities ?: ""
        return when {
            caps.contains("WPA") -> CIPHER_WPA
            caps.contains("WEP") -> CIPHER_WEP
            else -> CIPHER_NONE
        }
    }

    fun connectWifi(ssid: String, pwd: String) {
        connectWifiEx(ssid, pwd, if (pwd.isEmpty()) CIPHER_NONE else CIPHER_WPA)
    }

    fun connectWifiEx(ssid: String, pwd: String, cipherType: Int): Boolean {
        val config = WifiConfiguration()
        config.SSID = "\"" + ssid + "\""
        when (cipherType) {
            CIPHER_WPA -> config.preSharedKey = "\"" + pwd + "\""
            CIPHER_WEP -> {
                config.wepKeys[0] = "\"" + pwd + "\""
                config.wepTxKeyIndex = 0
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
            else -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        val id = isExsits(ssid)?.networkId ?: wifiManager.addNetwork(config)
        return id != -1 && wifiManager.enableNetwork(id, true)
    }

    /** Leaves the current network when it is not the one to join. */
    fun disconnectCurrentWifi(ssid: String) {
        if (getCurrentWifiInfo()?.ssid?.replace("\"", "") != ssid) {
            wifiManager.disconnect()
        }
    }

    /** The DHCP gateway: on a device hotspot this is the device. */
    fun getGatewayIp(): String {
        val ip = wifiManager.dhcpInfo?.gateway ?: 0
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    companion object {
        const val CIPHER_NONE = 0
        const val CIPHER_WEP = 1
        const val CIPHER_WPA = 2
    }
}
