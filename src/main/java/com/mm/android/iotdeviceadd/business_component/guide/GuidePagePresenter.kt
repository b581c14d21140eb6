/*
 * Backs the device-add guide page: onCreate takes a GuidePageEntry from the argument bundle and
 * hands it to the view, and initDevice runs a device check through asyncExecute, showing a loading
 * state until the callback fires. Success or failure goes to the shared scheduler on
 * InstanceManager, which decides what happens next.
 */
package com.mm.android.iotdeviceadd.business_component.guide

import android.os.Bundle
import com.lc.base.util.LogUtils
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice
import com.mm.android.iotdeviceadd.business_component.guide.entry.GuidePageEntry
import com.mm.android.iotdeviceadd.device_add_new.entity.WifiInfoEntity
import com.mm.android.iotdeviceadd.device_add_new.repository.RetrofitManager
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class GuidePagePresenter(private val view: GuidePageView) :
    IotAddBasePresenter<GuidePageView>(view), ConnectNetTipContract {
    private val tag = GuidePagePresenter::class.java.simpleName

    private var guidePageEntry: GuidePageEntry? = null

    override fun onCreate(args: Bundle?) {
        super<IotAddBasePresenter>.onCreate(args)
        args?.run {
            // The bundle must hold a GuidePageEntry under this key, because the cast target is
            // non-nullable and a missing value makes the cast throw.
            guidePageEntry = getSerializable("GuidePageEntry") as GuidePageEntry
            view.setGuidePageEntry(guidePageEntry)
        }
    }

    /**
     * Logs in to the device on the LAN, initialising its admin account the first time, then lets
     * the scheduler go on; a device that cannot be reached ends the flow with the error.
     */
    fun initDevice(appVersion: String, autoConnect: Boolean) {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<Boolean>() {
            override fun onSuccess(t: Boolean) {
                // Loading is cancelled on both paths before the scheduler is told, so the view
                // does not stay in the loading state whichever way the check ends.
                cancelLoading()
                InstanceManager.getInstance().scheduler?.next()
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                InstanceManager.getInstance().scheduler?.onError(e)
            }
        }) {
            val initDevice = InitDevice()
            initDevice.context = getContext()
            initDevice.version = appVersion
            initDevice.userName = "admin"
            initDevice.password = "admin123"
            // The processor on InstanceManager must already be set, since the !! throws when it is
            // null.
            InstanceManager.getInstance().processor!!.check(initDevice)
        }
    }

    fun deviceInit(appVersion: String, isNFC: Boolean) {
        // GlobalScope ties the coroutine to the application rather than to this presenter's
        // lifecycle.
        GlobalScope.launch {
            // The flow is only built here; nothing collects it
            flow<String> {
                RetrofitManager.getService().setWifiInfo(
                    "192.168.0.1",
                    WifiInfoEntity("123", "123")
                )
            }.onStart {

            }.catch {
                LogUtils.logString("aaaa")
            }.onCompletion {

            }
        }
    }
}
