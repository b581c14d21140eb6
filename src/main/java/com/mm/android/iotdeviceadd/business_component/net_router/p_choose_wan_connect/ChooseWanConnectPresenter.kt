/*
 * Runs the automatic WAN connection for ChooseWanConnectActivity. connectAuto shows a loading
 * indicator and hands dHcpConnect to asyncExecute. The suspend function sends one start request,
 * then keeps reading a state value and turns it into the code the view acts on. remainingMillis
 * carries over between runs and is reset to the full timeout on every exit path.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter

import kotlinx.coroutines.delay

import org.json.JSONObject

class ChooseWanConnectPresenter(view: ChooseWanConnectView) : IotAddBasePresenter<ChooseWanConnectView>(view), ConnectNetTipContract {
    private val view: ChooseWanConnectView
    /**
     * With a 2 s poll interval this allows at most 15 polls: 30000 drops by 2000 after each one,
     * and the loop ends at 0.
     */
    private val timeoutMillis: Long = 30 * 1000L
    private var remainingMillis = timeoutMillis
    private var pollIntervalMillis = 2 * 1000L

    init {
        this.view = view
    }


    fun connectAuto() {
        showLoading()
        // Each of the three callbacks cancels the loading indicator before forwarding, so it is
        // dismissed on success and on both kinds of error.
        asyncExecute(object : AsyncResponseCallBack<Int>() {
            override fun onSuccess(s: Int) {
                cancelLoading()
                getView().onWanStateChanged(s)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().onConnectError(e)
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().onConnectError(e)
            }

        }) { dHcpConnect() }
    }

    // Starts DHCP, then polls the WAN state every pollIntervalMillis until it settles or the timeout runs out.
    private suspend fun dHcpConnect() : Int{
        val request1 : Map<String, Any> = mutableMapOf<String, Any>().apply {
            this["2701"] = 0
        }

        InstanceManager.getInstance().directService?.invokeServiceUnchecked(HashMap(request1), "2700")!!

        // Reset before polling so that a previous run cannot shorten this one.
        remainingMillis = timeoutMillis
        while (remainingMillis > 0) {
            val resultStr = InstanceManager.getInstance().directService?.invokeServiceUnchecked(hashMapOf<String, Any>(), "6800")
            val result = JSONObject(resultStr).optJSONObject("outputData").get("6801") as Int
            // Any value other than 0 or 2 keeps polling.
            when(result){
                0 ->{
                    remainingMillis = timeoutMillis
                    return 2
                }
                2 ->{
                    remainingMillis = timeoutMillis
                    return 3
                }
            }
            delay(pollIntervalMillis)
            remainingMillis -= pollIntervalMillis
        }
        // On timeout this returns 1, which the view handles in its else branch.
        remainingMillis = timeoutMillis
        return 1
    }
}
