/*
 * Holds a suspend helper that moves the phone onto a named Wi-Fi network. It turns Wi-Fi on,
 * disconnects for that SSID, starts a scan and reads the SSID's cipher type. It then waits three
 * seconds and returns whether connectWifiEx succeeded.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_init

import com.mm.android.iotdeviceadd.common.utils.IotAddWifiUtil
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter

import kotlinx.coroutines.delay

class RouterWifiInitPresenter(view: RouterWifiInitView) : IotAddBasePresenter<RouterWifiInitView>(view), ConnectNetTipContract {

    private val routerWifiInitView: RouterWifiInitView = view

    suspend fun connectWifi(userName: String, pwd: String): Boolean {
        val wifiUtil = IotAddWifiUtil(getContext())
        wifiUtil.openWifi()
        //断开当前wifi
        wifiUtil.disconnectCurrentWifi(userName)
        wifiUtil.startScan()
        val cipherType = wifiUtil.getCipherType(userName)
        delay(3000L)
        return wifiUtil.connectWifiEx(userName, pwd, cipherType)

    }
}
