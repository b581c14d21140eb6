/*
 * Runs router-setup network calls off the UI thread and reports their results to
 * ConnectNetTipView. Each public method shows loading, runs one suspend call through asyncExecute,
 * then cancels loading and passes either the result or the error to the view. PPPoE login sends
 * the credentials through the direct service and then polls a status command until it reports the
 * connected value or the time budget runs out. All logins share one countdown field,
 * remainingMillis.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.service.direct.IotRouterService

import kotlinx.coroutines.delay

import org.json.JSONObject

import java.util.HashMap

class ConnectNetTipPresenter(private val view: ConnectNetTipView) :
    IotAddBasePresenter<ConnectNetTipView>(view), ConnectNetTipContract {

    private val timeoutMillis: Long = 30*1000
    /**
     * Time budget left for the current poll loop; it is set back to timeoutMillis before polling
     * and on both exits.
     */
    private var remainingMillis: Long = 30*1000
    private var pollIntervalMillis: Long = 2*1000

    /** 登录设备网络，返回布尔值 True表示设置成功 */
    private suspend fun execPPPoE(user: String, password: String): Boolean {
        val cmd = "2700"
        val map = mutableMapOf<String, Any>()
        map["2701"] = 2
        map["2708"] = user
        map["2709"] = password

        // The reply is not read; the !! makes the login fail with an exception when the direct
        // service is missing or the call returns null.
        InstanceManager.getInstance().directService?.invokeServiceUnchecked(HashMap(map), cmd)!!
        // 轮询连接状态，直到成功或超时
        remainingMillis = timeoutMillis
        // With a 30000 ms budget and a 2000 ms step, there are at most 15 status queries before
        // giving up, plus the time each call takes.
        while (remainingMillis > 0){
            val queryResult = InstanceManager.getInstance().directService?.invokeServiceUnchecked(HashMap(), "6800")
            // If outputData is absent, optJSONObject returns null, and the indexing on the next
            // line throws instead of returning false.
            val optJSONObject = JSONObject(queryResult).optJSONObject("outputData")
            val wifiState = optJSONObject["6801"]
            // Only a status value of 2 counts as success; a non-Int value makes the cast throw.
            if((wifiState as Int) == 2 ){
                remainingMillis = timeoutMillis
                return true
            }else{
                delay(pollIntervalMillis)
                remainingMillis -= pollIntervalMillis
            }

        }
        remainingMillis = timeoutMillis
        return false
    }


    /**登录PPOE网络*/
    override fun PPPoELogin(user: String, password: String) {
        showLoading()
        // asyncExecute runs the block and routes its outcome to exactly one of these callbacks;
        // each callback cancels loading before it notifies the view.
        asyncExecute(object : AsyncResponseCallBack<Boolean>() {
            override fun onSuccess(data: Boolean) {
                cancelLoading()
                getView().onLoginResult(data)
            }

            // Data errors and other throwables both end up in onLoginError, so the view treats
            // them the same way.
            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().onLoginError(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().onLoginError(e)
            }

        }) {
            execPPPoE(user, password)
        }
    }

    /**获取设备连接状态*/
    override fun getConnectState() {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<String>() {
            override fun onSuccess(t: String) {
                cancelLoading()
                getView().onConnectStateResult(t)
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().showError(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().showError(e)
            }

        }) {
            // The router status string is passed unchanged to onConnectStateResult.
            IotRouterService.getRouterStatus()
        }
    }

    /**获取设备wan口IP地址，并根据该ip地址进行连接设备操作*/
    override fun getWanIpAndConnect() {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<Int>() {
            override fun onSuccess(result: Int) {
                cancelLoading()
                getView().onWanIpResult(result)
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().showError(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().showError(e)
            }

        }) {
            // The Int from getProcessMode is what onWanIpResult receives.
            IotRouterService.getProcessMode()
        }
    }

    /**
     * Follows the same loading and error pattern, passing the WAN mode code to onWanModeResult.
     */
    override fun getWanMode() {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<Int>() {
            override fun onSuccess(result: Int) {
                cancelLoading()
                getView().onWanModeResult(result)
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().showError(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().showError(e)
            }

        }) {
            IotRouterService.getWanMode()
        }
    }
}
