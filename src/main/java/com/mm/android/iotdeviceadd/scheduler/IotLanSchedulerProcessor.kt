/*
 * Runs the LAN device-add flow. init clears the shared quit flag and calls queryInfo.
 * onQueryResult opens the bind screens or the guide page. After the guide, onGuideFinished reads
 * the router status, maps it to a screen and starts a background heartbeat that polls the device
 * every 3 s. Each terminal callback (onError, onDeviceAdded, onAddFailed, onStopFailed,
 * onAddError) sets heartQuit so the heartbeat exits on its next pass, closes the HTTP client on
 * the IO dispatcher and reports to the DeviceAddController callback.
 */
package com.mm.android.iotdeviceadd.scheduler

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.mm.android.iotdeviceadd.DeviceAddCommonParam
import com.mm.android.iotdeviceadd.DeviceAddResult
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.connect_cloud.ConnectCloudActivity
import com.mm.android.iotdeviceadd.business_component.guide.GuidePageActivity
import com.mm.android.iotdeviceadd.business_component.guide.entry.GuidePageEntry
import com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect.ChooseWanConnectActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip.ConnectNetTipActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy.PasswordVerifyActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_pppoe.PPPoEActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.service.saasapi.SaasRequests
import com.mm.android.iotdeviceadd.service.direct.IotRouterService
import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice
import com.mm.android.iotdeviceadd.service.saas.entry.QueryNetworkIntroduction
import com.mm.android.iotdeviceadd.rely_encapsulation.ActivityStack
import com.mm.android.iotdeviceadd.DeviceAddController
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.IotDeviceAddNextStep
import com.mm.android.mobilecommon.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 *@Description: 任务调度
 *@Fuction: 配网流程的调度工作，包含心跳检测
 */
open class IotLanSchedulerProcessor : AbstractSchedulerProcess() {

    private val TAG = IotLanSchedulerProcessor::class.java.simpleName

    //心跳间隔：3s
    private val heartbeatInterval = 3000L
    /**
     * Holds the quit dialog currently shown, so a second show first dismisses the earlier one; it
     * is cleared only when dismissed while visible.
     */
    private var quitDialog: LCAlertDialog? = null

    companion object {
        /**
         * Written by callbacks on other threads and read by the heartbeat thread on each pass, so
         * it must be volatile. It lives in the companion, so every instance shares it.
         */
        @Volatile
        private var heartQuit = false

        fun setHeartQuit(flag: Boolean) {
            heartQuit = flag
        }

        /** Set once the router's own set-up (Wi-Fi, WAN) has been handed to its next screen. */
        @Volatile
        var routerFlow = false
            /**
             * Only the class itself, including setRouterFlow, can write this; other code can only
             * read it.
             */
            private set

        fun setRouterFlow(flag: Boolean) {
            routerFlow = flag
        }
    }

    /**
     * 主动关闭http(https)请求连接
     */
    private fun closeHttpConnect() {
        // The caller returns at once; the close itself runs on IO, and any failure is only logged.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    InstanceManager.getInstance().httpClient?.close()
                }
            } catch (e: CommonException) {
                LogUtils.error(TAG, "code=[" + e.code + "],msg=[" + e.msg + "]", e)
            } catch (t: Throwable) {
                LogUtils.error(TAG, t.message, t)
            }
        }
    }

    /**
     * 初始化设备
     */
    private fun initDevice() {
        // Built freshly on each call; the heartbeat thread calls this after a false keepAlive
        // reply that is still below the failure limit.
        val initDevice = InitDevice()
        initDevice.context = getContext()
        val instanceManager = InstanceManager.getInstance()
        val deviceAddInfo = instanceManager.deviceAddInfo
        // This line is outside the try below, so a null deviceAddInfo or appVersion throws to the
        // caller rather than being logged here.
        initDevice.version = deviceAddInfo?.appVersion!!
        initDevice.userName = "admin"
        initDevice.password = "admin123"
        try {
            // The result of check is not used; only its exceptions are caught and logged.
            instanceManager.processor!!.check(initDevice)
        } catch (e: CommonException) {
            LogUtils.error(TAG, e.msg, e)
        } catch (e: java.lang.Exception) {
            LogUtils.error(TAG, e.message, e)
        }
    }

    /**
     * 启动心跳检测
     */
    private fun startHeartbeat() {
        // A plain thread is used because keepAlive and sleep block. Each call starts a new thread,
        // so calling this twice in one run gives two pollers sharing heartQuit.
        Thread {
            val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
            var timeoutTimes = 0
            // The loop ends in only two ways: heartQuit is found true at the top of a pass, or
            // three heartbeats in a row return false or fail, which posts the quit dialog. A true reply
            // resets the count, so false, false, true, false counts as one failure.
            while (true) {
                LogUtils.debug(TAG, "HEART_QUIT =" + heartQuit)
                if (heartQuit) {
                    return@Thread
                }
                try {
                    // A null directService gives null here, and the !! on the next line then
                    // throws. The Throwable branch catches that and counts it as a failure.
                    var either = InstanceManager.getInstance().directService?.keepAlive(deviceAddInfo?.appVersion!!)
                    if (either!!) {
                        timeoutTimes = 0
                    } else {
                        timeoutTimes++
                        if (timeoutTimes == 3) {
                            postQuitDialog()
                            return@Thread
                        }
                        // If initDevice throws, the Throwable branch below counts a second failure
                        // for the same pass.
                        initDevice()
                    }
                } catch (e: CommonException) {
                    LogUtils.error(TAG, "code=[" + e.code + "],msg=[" + e.msg + "]", e)
                    // 出错时计为一次失败，等待心跳间隔后重试
                    timeoutTimes++
                    if (timeoutTimes == 3) {
                        postQuitDialog()
                        return@Thread
                    }
                } catch (e1: Throwable) {
                    LogUtils.error(TAG, e1.message, e1)
                    timeoutTimes++
                    if (timeoutTimes == 3) {
                        postQuitDialog()
                        return@Thread
                    }
                }
                // This sleep is outside the try, so an interrupt ends the thread without posting
                // the quit dialog.
                Thread.sleep(heartbeatInterval)
            }
        }.start()
    }

    /**
     * 是够有路由模块
     */
    private fun hasRouterUnit(data: QueryNetworkIntroduction.ResponseData.Data): Boolean {
        // Only items whose communicate matches curWifiConfigMode, ignoring case, are checked. A
        // unit matches when its name contains "router", case-sensitively. A null item list,
        // communicate, units or unit name throws instead of returning false.
        val item = data.item!!
        for (item1 in item) {
            val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
            if (deviceAddInfo?.curWifiConfigMode?.equals(item1.communicate!!, ignoreCase = true)!!) {
                for (units in item1.units!!) {
                    if (units.name?.contains("router") as Boolean) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 引导完成后查询连接状态，并启动心跳检测
     */
    override fun onGuideFinished() {
        // The heartbeat starts after processConnectState returns, whichever branch it took,
        // including a null status.
        syncExecute(func = { IotRouterService.getRouterStatus() }, operate = {
            processConnectState(it)
            startHeartbeat()
        })
    }

    /**
     * A null status or an unlisted code returns without dismissing the dialog or opening a page.
     * "01" and "02" both ask for the WAN mode and go on to onNetRouterLogin.
     */
    private fun processConnectState(connectMode: String?) {
        if (null == connectMode) {
            return
        }
        when (connectMode) {
            "00", "10" -> {
                dismissDialog()
                getContext()?.startActivity(Intent(getContext(), ConnectNetTipActivity::class.java))
            }
            "01" -> {
                syncExecute(func = { IotRouterService.getWanModeAndProcessMode() }, operate = { onNetRouterLogin(it) }
                )
            }
            "02" -> syncExecute(
                func = { IotRouterService.getWanModeAndProcessMode() }, operate = { onNetRouterLogin(it) }
            )
            "11" -> {
                dismissDialog()
                val intent = Intent(getContext(), ConnectNetTipActivity::class.java)
                val bundle = Bundle()
                // PAGE_STATE 3 is the same extra that onNetRouterLogin sends for WAN mode 2.
                bundle.putInt("PAGE_STATE", 3)
                intent.putExtras(bundle)
                getContext()?.startActivity(intent)
            }
            "12" -> {
                dismissDialog()
                getContext()?.startActivity(Intent(getContext(), PasswordVerifyActivity::class.java))
            }
        }
    }

    private fun onNetRouterLogin(wanMode: Int?) {
        // The dialog is dismissed before every branch. A null or unmatched mode falls to the else
        // branch and opens the WAN-type chooser. For example, mode 4 opens PPPoEActivity.
        dismissDialog()
        when (wanMode) {
            1 -> getContext()?.startActivity(Intent(getContext(), ConnectNetTipActivity::class.java))
            2 -> {
                val intent = Intent(getContext(), ConnectNetTipActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("PAGE_STATE", 3)
                intent.putExtras(bundle)
                getContext()?.startActivity(intent)
            }
            3 -> getContext()?.startActivity(Intent(getContext(), RouterWifiSettingActivity::class.java))
            4 -> getContext()?.startActivity(Intent(getContext(), PPPoEActivity::class.java))
            else -> getContext()?.startActivity(Intent(getContext(), ChooseWanConnectActivity::class.java))
        }
    }

    private fun postQuitDialog() {
        // The heartbeat runs off the UI thread, so the dialog is posted to the top activity. With
        // an empty stack nothing is shown, and the heartbeat has already exited.
        val activity = ActivityStack.getInstance()?.peek()
        activity?.runOnUiThread { showQuitDialog() }
    }

    private fun showQuitDialog() {
        dismissQuitDialog()
        // The builder uses getContext(), but the dialog is shown through the top activity's
        // fragment manager. That cast throws if the top activity is not a FragmentActivity.
        val builder = LCAlertDialog.Builder(getContext())
        builder.setTitleRes(R.string.iotadd_quit_add_title)
        builder.setMessageRes(R.string.iotadd_quit_add_tip)
        // This is the only button. Confirming goes to onQuitConfirm, which does not dismiss the
        // dialog itself.
        builder.setRightButtonRes(R.string.iotadd_quit_confirm) { dialog: LCAlertDialog?, v: Int, reserved: Boolean -> onQuitConfirm(dialog, v, reserved) }
        quitDialog = builder.create()
        quitDialog?.let {
            it.show((ActivityStack.getInstance()?.peek() as FragmentActivity).supportFragmentManager, null)
        }
    }

    private fun onQuitConfirm(dialog: LCAlertDialog?, v: Int, reserved: Boolean) {
        // Opens the guide page without the GuidePageEntry extra that showGuidePage attaches.
        val empty = Intent(getContext()!!, GuidePageActivity::class.java)
        getContext()!!.startActivity(empty)
    }

    fun dismissQuitDialog() {
        // A dialog that exists but is not visible is neither dismissed nor cleared.
        if (null != quitDialog && quitDialog!!.isVisible) {
            quitDialog!!.dismissAllowingStateLoss()
            quitDialog = null
        }
    }

    /**
     * 查询引导配置状态，已配置则进入密码验证页，否则进入引导页
     */
    fun <T> queryGuideConfigState(t: T, productId: String, sn: String) {
        // t must be a QueryNetworkIntroduction.ResponseData.Data, since every fallback passes it
        // to showGuidePage, which casts it.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = withContext(Dispatchers.IO) {
                    SaasRequests.noAuthTransfer(productId, sn, "control/guideconfigstate/get", HashMap<String, String>())
                }
                // optInt gives 0 when "state" is missing, so only an explicit 1 opens password
                // verification. A parse failure lands in the Throwable branch and shows the guide
                // page.
                if (JSONObject(response).optInt("state") == 1) {
                    DeviceAddController.getCallBack()!!.onComplete(true)
                    getContext()?.startActivity(Intent(getContext(), PasswordVerifyActivity::class.java))
                } else {
                    showGuidePage(t)
                }
            } catch (e: CommonException) {
                LogUtils.error(TAG, "code=[" + e.code + "],msg=[" + e.msg + "]", e)
                showGuidePage(t)
            } catch (e1: Throwable) {
                LogUtils.error(TAG, e1.message, e1)
                showGuidePage(t)
            }
        }
    }

    protected open fun <T> showGuidePage(baseEntity: T) {
        // onComplete(true) is reported before the guide page opens, as on the bind path of
        // onQueryResult.
        DeviceAddController.getCallBack()!!.onComplete(true)
        val pageEntry = GuidePageEntry()
        // A baseEntity of any other type throws ClassCastException here.
        pageEntry.change2GuidePageEntry(baseEntity as QueryNetworkIntroduction.ResponseData.Data)
        val intent = Intent(getContext()!!, GuidePageActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("GuidePageEntry", pageEntry)
        intent.putExtras(bundle)
        getContext()!!.startActivity(intent)
    }

    override fun onError(throwable: Throwable) {
        // Activities are finished before the try, so a failure inside it still leaves the stack
        // cleared.
        ActivityStack.getInstance()?.finishAll()
        try {
            // Setting the flag only stops the heartbeat at its next loop check, which can be up to
            // one interval plus one keepAlive call later.
            heartQuit = true
            closeHttpConnect()
            DeviceAddController.getCallBack()!!.onError(throwable, true)
        } catch (ex: java.lang.Exception) {
            LogUtils.error(TAG, ex.message, ex)
        }
    }

    override fun <T> onQueryResult(baseEntity: T) {
        val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
        val pageEntry = GuidePageEntry()
        val data = baseEntity as QueryNetworkIntroduction.ResponseData.Data
        // The result is stored on the shared deviceAddInfo before routing, so screens opened below
        // can read it.
        val needNetConfig = pageEntry.checkNeedNetConfig(data)
        deviceAddInfo?.needNetConfig = needNetConfig
        // Only a nextStep equal to the bind name skips the guide. On that path a router unit leads
        // to password verification and anything else to the cloud connection page.
        if (IotDeviceAddNextStep.bind.name == deviceAddInfo?.nextStep) {
            DeviceAddController.getCallBack()!!.onComplete(true)
            if (hasRouterUnit(data)) {
                getContext()?.startActivity(Intent(getContext(), PasswordVerifyActivity::class.java))
            } else {
                getContext()?.startActivity(Intent(getContext(), ConnectCloudActivity::class.java))
            }
        } else {
            showGuidePage(baseEntity)
        }
    }

    override fun onDeviceAdded(deviceAddResult: DeviceAddResult) {
        // Like onError, this finishes every activity before reporting, but it reports success
        // instead of an error.
        ActivityStack.getInstance()?.finishAll()
        try {
            heartQuit = true
            closeHttpConnect()
            DeviceAddController.getCallBack()!!.onSuccess(deviceAddResult)
        } catch (e: java.lang.Exception) {
            LogUtils.error(TAG, e.message, e)
        }
    }

    /**
     * Unlike onError and onAddError, this leaves the activity stack alone and passes false to both
     * onComplete and onError.
     */
    override fun onAddFailed(e: Throwable) {
        try {
            heartQuit = true
            DeviceAddController.getCallBack()!!.onComplete(false)
            closeHttpConnect()
            DeviceAddController.getCallBack()!!.onError(e, false)
        } catch (e1: java.lang.Exception) {
            LogUtils.error(TAG, e1.message, e1)
        }
    }

    /**
     * This reports the error with false and leaves open activities in place; it does not call
     * onComplete.
     */
    override fun onStopFailed(e: Throwable) {
        try {
            heartQuit = true
            closeHttpConnect()
            DeviceAddController.getCallBack()!!.onError(e, false)
        } catch (e1: java.lang.Exception) {
            LogUtils.error(TAG, e1.message, e1)
        }
    }

    override fun onNetConfigSuccess() {
        LogUtils.debug(TAG,"onNetConfigSuccess")
        // This leaves heartQuit unchanged, so the heartbeat keeps running while the cloud
        // connection page is shown.
        getContext()?.startActivity(Intent(getContext(), ConnectCloudActivity::class.java))
    }

    override fun init(context: Context, param: DeviceAddCommonParam) {
        super.init(context, param)
        // The flag is reset before the new query, so a heartbeat started later in this run is not
        // stopped by a flag left from an earlier run.
        heartQuit = false
        // A null pid or language throws here, after super.init has already run.
        queryInfo(param.pid!!, param.wifiConfigMode, param.language!!)
    }

    override fun onAddError(throwable: Throwable) {
        ActivityStack.getInstance()?.finishAll()
        try {
            heartQuit = true
            closeHttpConnect()
            DeviceAddController.getCallBack()!!.onError(throwable, true)
        } catch (e: java.lang.Exception) {
            LogUtils.error(TAG, e.message, e)
        }
    }
}
