/*
 * Runs the old-router credential fetch and the PPPoE dial-up for the view. Each public method
 * shows a loading indicator and runs a suspend worker through asyncExecute. When the worker ends,
 * the callback cancels loading and passes the result or error to the view. Both workers send one
 * command through the direct service, then poll every two seconds until success or until the
 * shared remainingTime countdown runs out.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain

import android.text.TextUtils
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import com.mm.android.iotdeviceadd.service.direct.IotRouterService
import kotlinx.coroutines.delay
import org.json.JSONObject

class OldObtainPresenter(
    private val view: OldObtainView,
) : IotAddBasePresenter<OldObtainView>(view), ConnectNetTipContract {
    /**
     * Only fetchData sets these, and only once both values are non-empty; obtainAccount reads them
     * back when the result is true.
     */
    private var account: String? = null
    private var password: String? = null

    private val timeout: Long = 30 * 1000L// 30秒
    /**
     * One countdown serves both polling loops; each loop resets it to timeout when it starts, when
     * it succeeds and when it times out.
     */
    private var remainingTime: Long = timeout
    private var pollInterval = 2000L    // 2秒

    /**
     * 获取路由器状态
     */
    fun getGuideconfigState() {
        showLoading();
        asyncExecute(object : AsyncResponseCallBack<String>() {
            override fun onSuccess(result: String) {
                cancelLoading()
                // The router status string goes to the view without parsing.
                getView().onStateChanged(result)
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().onFailure(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().onFailure(e)
            }
        }) {
            IotRouterService.getRouterStatus()
        }
    }


    /**
     * 获取老路由器账号信息
     */
    fun obtainAccount() {
        showLoadingMessage(getString(R.string.iotadd_connect_old_obtain_loading_msg))
        asyncExecute(object : AsyncResponseCallBack<Boolean>() {
            override fun onSuccess(result: Boolean) {
                cancelLoading()
                // A true result means fetchData has just stored a non-empty account and password,
                // which is why the two !! reads follow from it.
                if (result) {
                    getView().setCredentials(account!!, password!!)
                }
                getView().onResult(result)
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().onFailure(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().onFailure(e)
            }
        }) {
            fetchData()
        }
    }

    private suspend fun fetchData(): Boolean {
        InstanceManager.getInstance().directService?.invokeService(
            "4700",
            HashMap()
        )!!// 1、发一次指令给路由器，触发它上报数据
        remainingTime = timeout
        // With a 30000 ms timeout and a 2000 ms interval, the countdown goes 30000, 28000 … 2000,
        // so the loop polls at most 15 times.
        while (remainingTime > 0) {// 2、再在时间内，不断获取路由器上成功获取的账号信息
            val result =
                InstanceManager.getInstance().directService?.invokeService(
                    "4800",
                    HashMap()
                )
            val outputData = JSONObject(result).optJSONObject("outputData")
            val errCode = outputData.get("4802") as Int
            // 2.1、抄表成功
            if (errCode == 0) {
                val accountStr = outputData.get("4803") as String
                val passwordStr = outputData.get("4804") as String
                // A zero code with an empty account or password still counts as unfinished, so the
                // loop waits and polls again.
                if (!TextUtils.isEmpty(accountStr) && !TextUtils.isEmpty(passwordStr)) {
                    account = accountStr
                    password = passwordStr
                    remainingTime = timeout
                    return true // 抄表成功返回账号、密码
                }
            }
            // 2.2、抄表中或者抄表失败就继续查询直到成功
            delay(pollInterval)
            // Only the delay is subtracted, not the time each service call takes, so the real wait
            // can run past thirty seconds.
            remainingTime -= pollInterval
        }
        remainingTime = timeout
        return false // 抄表超时无结果
    }


    /**
     * 联网拨号设置
     */
    override fun PPPoELogin(user: String, password: String) {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<Boolean>() {
            override fun onSuccess(result: Boolean) {
                cancelLoading()
                getView().onResult(result)
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().onFailure(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().onFailure(e)
            }
        }) {
            execPPPoE(user, password)
        }
    }

    /**
     * Sends the dial command with the given account and password, then polls the connection state
     * until it reads 2 or the countdown ends.
     */
    private suspend fun execPPPoE(account: String, password: String): Boolean {
        //1、下发拨号指令
        val ctlparam = linkedMapOf<String, Any>(
            "2701" to 2,
            "2708" to account,
            "2709" to password
        )
        // linkedMapOf keeps the parameters in the order they were inserted.
        InstanceManager.getInstance().directService?.invokeServiceUnchecked(ctlparam, "2700")!!

        //2、每两秒查询一次联网状态，总共等待30秒
        remainingTime = timeout
        while (remainingTime > 0) {
            val result =
                InstanceManager.getInstance().directService?.invokeService(
                    "6800",
                    HashMap()
                )
            val state =
                JSONObject(result).optJSONObject("outputData").get("6801") as Int
            // Any state other than 2 keeps the loop polling until the countdown ends.
            if (state == 2) {
                remainingTime = timeout
                return true  //联网成功
            }
            delay(pollInterval)
            remainingTime -= pollInterval
        }
        remainingTime = timeout
        return false //联网失败
    }
}
