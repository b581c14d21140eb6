/*
 * Reads the phone's current Wi-Fi SSID through IotModel and keeps a remembered password and
 * remember flag for each user and SSID in PreferenceHelper. saveWifiInfo also copies the chosen
 * SSID and password onto DeviceAddManager.deviceInfo.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import common.global.context.env.AppContextProvider
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.base.AppViewModel
import com.mm.android.iotdeviceadd.device_add_new.repository.IotModel
import com.mm.android.mobilecommon.utils.CryptoUtils
import com.mm.android.mobilecommon.utils.PreferenceHelper
import com.mm.android.unifiedapimodule.ProviderLocator

class WifiAddViewModel(
    private val iotModel: IotModel
) : AppViewModel() {

    companion object {
        /**
         * These are built from the current user id at each use.
         */
        private val ssidKey: String get() = ProviderLocator.getUserProvider().getUserId().toString() + "IOT_WIFI_ADD_"
        private val checkboxKey: String get() = ProviderLocator.getUserProvider().getUserId().toString() + "IOT_WIFI_CHECKBOX_ADD_"
    }

    fun getCurrentSsid(): String?{
        // Quotes are removed, so "\"Office\"" becomes Office, and the "<unknown ssid>" value is
        // mapped to null.
        return iotModel.getIotAddWifiUtil().getCurrentWifiInfo()?.ssid?.replace("\"", "")?.takeIf { "<unknown ssid>" != it }
    }

    fun isPwdChecked(): Boolean {
        // With no readable SSID, toString() of null gives "null", so the lookup key ends in
        // "null".
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getBoolean(checkboxKey + getCurrentSsid().toString())
    }

    fun getSavedPassword(): String ? {
        return getCurrentSsid()?.let {
            // Decryption is attempted only when an SSID is available, reading the entry keyed by
            // user id, prefix and that SSID.
            CryptoUtils.decrypt(PreferenceHelper.getInstance(AppContextProvider.getContext()).getString(ssidKey + getCurrentSsid()),"PLACEHOLDER_KEY")
        }
    }

    fun saveWifiInfo(ssid: String,pwd: String,pwdChecked:Boolean){
        DeviceAddManager.deviceInfo.run {
            iotSsid = ssid
            iotPwd = pwd
            PreferenceHelper.getInstance(AppContextProvider.getContext()).let {
                // The entry is keyed by the ssid argument.
                // Unchecking stores an empty string in place of the password.
                it.putString(ssidKey + ssid, if(pwdChecked) CryptoUtils.encrypt(pwd, "PLACEHOLDER_KEY") else "" )
                it.putBoolean(checkboxKey+ssid,pwdChecked)
            }
        }
    }

}
