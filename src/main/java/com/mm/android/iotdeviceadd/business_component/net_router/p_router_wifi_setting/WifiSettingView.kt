package com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The router's Wi-Fi settings: what the router holds, and the answer to setting them. */
interface WifiSettingView : IotAddView {
    fun onDeviceConfigLoaded(config: String)

    fun navigateToRouterWifiInit(result: String)

    fun showWifiCfg(config: String) = onDeviceConfigLoaded(config)

    fun showWifiCompatResult(result: String) = navigateToRouterWifiInit(result)
}
