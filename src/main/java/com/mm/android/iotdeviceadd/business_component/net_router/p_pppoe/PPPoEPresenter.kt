/*
 * Runs the two requests behind the PPPoE screen and returns their results to the view.
 * verifyPPPoEAccount sends the account and password, then polls the dial status until it reads 2
 * or the 30-second budget runs out. getGuideconfigState fetches the router status string. Both
 * show loading first, and every callback cancels it before passing the result or error on.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_pppoe

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import com.mm.android.iotdeviceadd.service.direct.IotRouterService
import kotlinx.coroutines.delay
import org.json.JSONObject

class PPPoEPresenter(private val mView: PPPoEView) : IotAddBasePresenter<PPPoEView>(mView),ConnectNetTipContract {
    /**
     * Poll budget in milliseconds; with the 2000 ms step, fetchData queries the status at most 15
     * times.
     */
    private val DEFAULT_ACCOUNT_DELAY_TIME = 30000L
    private var localAccountDelayTime = DEFAULT_ACCOUNT_DELAY_TIME
    private var localAccountPollTime = 2000L

    /**
     * Sends account and password under service key 2700, then polls key 6800 and reads field 6801
     * of outputData. The budget counts down 30000, 28000 … 2000; after the 15th query it reaches 0
     * and the method returns false. The budget is reset on each exit, so the next call starts with
     * the full 30000.
     */
    private suspend fun fetchData(account:String,password:String): Boolean {
        val keysAndValues = LinkedHashMap<String, Any>()
        keysAndValues["2701"] = 2
        keysAndValues["2708"] = account
        keysAndValues["2709"] = password
        InstanceManager.getInstance().directService?.invokeServiceUnchecked(keysAndValues, "2700")!!

        localAccountDelayTime = DEFAULT_ACCOUNT_DELAY_TIME
        //轮询拨号状态，状态为2时验证成功
        while (localAccountDelayTime > 0){

            val ret: String? = InstanceManager.getInstance().directService?.invokeServiceUnchecked(HashMap<String, Any>(), "6800")

            val pppoeStatus = (JSONObject(ret).optJSONObject("outputData")
                .get("6801")) as Int

            if (pppoeStatus == 2) {
                localAccountDelayTime = DEFAULT_ACCOUNT_DELAY_TIME
                return true
            }
            delay(localAccountPollTime)
            localAccountDelayTime -= localAccountPollTime
        }
        localAccountDelayTime = DEFAULT_ACCOUNT_DELAY_TIME
        return false
    }

    fun verifyPPPoEAccount(account: String, password: String) {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<Boolean>() {
            override fun onSuccess(result: Boolean) {
                cancelLoading()
                getView().onVerifyResult(result)
            }

            override fun onDataError(error: CommonException) {
                cancelLoading()
                getView().showError(error)
            }

            override fun onError(error: Throwable) {
                cancelLoading()
                getView().showError(error)
            }

        }) {
            // A timeout returns false rather than throwing, so it takes the failed-verification
            // path of onVerifyResult.
            fetchData(account,password)
        }
    }

    fun getGuideconfigState() {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<String>() {
            override fun onSuccess(result: String) {
                cancelLoading()
                getView().handleGuideState(result)
            }

            override fun onDataError(error: CommonException) {
                cancelLoading()
                getView().showError(error)
            }

            override fun onError(error: Throwable) {
                cancelLoading()
                getView().showError(error)
            }

        }) {
            // The returned string is passed unchanged to handleGuideState.
            IotRouterService.getRouterStatus()
        }
    }
}
