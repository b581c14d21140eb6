/*
 * Collects the state of one device being added: identifiers, network credentials, supported and
 * chosen configuration modes, and location. Every property has a default, so an instance can be
 * built empty and filled in step by step.
 */
package com.mm.android.iotdeviceadd.device_add_new

import core.global.common.env.AppContextProvider
import com.mm.android.unifiedapimodule.ProviderLocator
import java.io.Serializable

/**
 * language and appVersion are read from the app providers when the instance is built;
 * curConfigMode defaults to IotWifi even while configMode is empty.
 */
data class IotDeviceAddInfo(
    var pid: String = "",
    var sn: String? = "",
    var sc: String = "",
    var snToWifi: String = "",
    var token: String = "",
    val language: String = ProviderLocator.getAppProvider().appLanguage,
    var sectionIcon: String? = "",
    var iotSsid: String = "",
    var iotPwd: String = "",
    var isSupportBatchAdd: Boolean = true,
    var configMode: List<ConfigMode> = arrayListOf(),
    var curConfigMode: ConfigMode = ConfigMode.IotWifi,
    var communicate: String = "wifi",
    var onlineState: String = "offline",
    var nextStep: String = "networkConfig",
    var isOfflineConfig: Boolean = false,//是否离线配网
    val appVersion: String = AppContextProvider.getAppVersion(),
    //经纬度
    var longitude: String? = null,
    var latitude: String? = null
) : Serializable
