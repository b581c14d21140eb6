/*
 * Starts the IoT device-add flow from either a fragment or an activity and reacts to its outcome.
 * startUp seeds DeviceAddManager with fields from DeviceAddInfo, launches it on the host activity,
 * and then installs the SaaS request handler and the success and finish listeners, in that order.
 * On success, an offline-config result marks the cached device online, posts EventBus events and
 * returns to the main page. Any other result copies the batch list, or the name and serial, into
 * the older manager's DeviceAddInfo, shows a bind-success screen and fetches a React Native bundle
 * for the device.
 */
package com.mm.android.deviceaddmodule.iot

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import core.global.common.env.AppContextProvider
import com.google.gson.Gson
import com.lc.lib.dispatch.callback.Callback
import com.lc.lib.rn.dispatch.protocol.param.StartModuleParams
import com.lc.lib.rn.react.BundleInfo
import com.lc.lib.rn.react.BundleLoader
import com.mm.android.deviceaddmodule.event.DeviceAddEvent
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.mobilecommon.entity.device.DHIot
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam
import com.mm.android.mobilecommon.eventbus.event.BundleEvent
import com.mm.android.saasmodule.SaasClient
import com.mm.android.unifiedapimodule.ProviderLocator
import org.greenrobot.eventbus.EventBus

object IotAddModuleHelper {

    /**
     * Packs the device serial, product id, app language and account into StartRNExtendParam,
     * serialises it to JSON as extendParam, and asks BundleLoader to fetch the bundle keyed by
     * product id, with results going to ModuleCallback.
     */
    private fun startRnModule(deviceSn: String?, productId: String?, activity: Activity?) {
        val startModuleParams = StartModuleParams()
        startModuleParams.moduleKey = productId
        startModuleParams.moduleName = "LorreNoOverseas"
        val params = StartRNExtendParam()
        params.deviceId = deviceSn
        params.productId = productId
        params.language = ProviderLocator.getAppProvider().getAppLanguage()
        params.account = ProviderLocator.getUserProvider().getAccount()
        startModuleParams.extendParam = Gson().toJson(params)
        BundleLoader.fetchBundle(startModuleParams, ModuleCallback())
    }

    class ModuleCallback : Callback<BundleInfo?> {
        override fun onSuccess(info: BundleInfo?) {
        }

        override fun onFail(code: String, message: String) {
        }

    }

    /**
     * The fragment is passed on to the bind-success navigation, and its host activity is used to
     * launch the flow and to return to the main page.
     */
    @JvmStatic
    fun startUpFromFragment(
        deviceAddInfo: DeviceAddInfo,
        fragment: Fragment
    ) {
        startUp(deviceAddInfo, fragment, null)
    }

    /**
     * With no fragment, the non-offline success path calls AddFlowNavigator with a null fragment.
     */
    @JvmStatic
    fun startUpFromActivity(
        deviceAddInfo: DeviceAddInfo,
        activity: FragmentActivity
    ) {
        startUp(deviceAddInfo, null, activity)
    }

    private fun startUp(
        deviceAddInfo: DeviceAddInfo,
        fragment: Fragment?,
        activity: FragmentActivity?
    ) {
        var openActivity = activity
        val add = DeviceAddManager
        // getGpsInfo is called once for longitude and again for latitude, so the two values come
        // from separate calls.
        DeviceAddManager.initDeviceInfo(
            deviceAddInfo.deviceSn,
            deviceAddInfo.productId,
            deviceAddInfo.sc,
            deviceAddInfo.configMode,
            deviceAddInfo.status,
            deviceAddInfo.sectionIcon,
            deviceAddInfo.nextStep,
            deviceAddInfo.isWifiOfflineMode,
            deviceAddInfo.getGpsInfo(AppContextProvider.getAppContext()).longitude,
            deviceAddInfo.getGpsInfo(AppContextProvider.getAppContext()).latitude,
            deviceAddInfo.isSupportBatchAdd
        )
        // The fragment's host activity takes precedence over the passed activity
        if (fragment != null) {
            openActivity = fragment.activity
        }
        // If the fragment is detached, its activity is null, so nothing is launched; the handler
        // and listeners below are still installed.
        openActivity?.let { DeviceAddManager.launch(it) }
        val appClient: SaasClient = SaasClient.getInstance()
        add.setSaasRequestHandler(appClient::sendRawRequest)
        // with(result) makes isOfflineConfig, sn, pid, isBatch, snList and deviceName resolve
        // against the add result.
        add.setOnSuccessListener { result -> with(result) {
            if (isOfflineConfig) {
                // The cache is looked up by serial and product id; if no device is found, the
                // status update is skipped but the events are still posted.
                val dhIot: DHIot? = ProviderLocator.getDeviceCacheManager().getIotDevice(sn, pid)
                if (dhIot != null) {
                    dhIot.setStatus("online")
                    ProviderLocator.getDeviceCacheManager().updateIotDevice(dhIot)
                }
                val event2 = BundleEvent(BundleEvent.IOT_DEVICE_ONLINE)
                val bundle = Bundle()
                bundle.putString("device_id", sn)
                bundle.putString("product_id", pid)
                event2.setBundle(bundle)
                EventBus.getDefault().post(event2)
                EventBus.getDefault().post(DeviceAddEvent(DeviceAddEvent.ADD_DEVICE_FINISH))
                // openActivity is read when the listener runs, so it is the fragment's host
                // activity whenever a fragment was given.
                ProviderLocator.getAppProvider().goToMainPage(openActivity)
            } else {
                // The fully qualified name is needed because the imported DeviceAddManager refers
                // to the newer iotdeviceadd manager.
                val deviceAddManagerOld: com.mm.android.deviceaddmodule.manager.DeviceAddManager =
                    com.mm.android.deviceaddmodule.manager.DeviceAddManager.getInstance()
                val addBindInfo: DeviceAddInfo = deviceAddManagerOld.getDeviceAddInfo()
                if (isBatch) {
                    addBindInfo.setBatchList(snList)
                    AddFlowNavigator.showIotBatchBindSuccess(fragment)
                } else {
                    addBindInfo.setDeviceDefaultName(deviceName)
                    addBindInfo.setDeviceSn(sn)
                    AddFlowNavigator.showIotBindSuccess(fragment)
                }
                startRnModule(sn, pid, openActivity)
            }
        } }
        // The finish path posts the same ADD_DEVICE_FINISH event and returns to the main page,
        // without touching the device cache.
        add.setOnFinishListener {
            EventBus.getDefault().post(DeviceAddEvent(DeviceAddEvent.ADD_DEVICE_FINISH))
            ProviderLocator.getAppProvider().goToMainPage(openActivity)
        }
    }
}
