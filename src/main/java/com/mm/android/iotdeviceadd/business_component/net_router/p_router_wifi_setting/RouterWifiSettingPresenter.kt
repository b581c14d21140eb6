/*
 * Reads and writes router Wi-Fi settings over the direct service in background calls, sending each
 * result to WifiSettingView. Each public method shows a loading indicator first and dismisses it
 * on every callback path. Failures here only dismiss the indicator and report nothing to the view.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import org.json.JSONException

class RouterWifiSettingPresenter(view: WifiSettingView):IotAddBasePresenter<WifiSettingView>(view),ConnectNetTipContract {
    private val view = view

    fun  getWifiCfg(){
        showLoading()
        val params = ArrayList<String>()
        // Both property keys go out together in one getProperties call, and the raw JSON reply
        // string is passed to showWifiCfg without parsing.
        params.add("40000")
        params.add("40500")
        asyncExecute(object : AsyncResponseCallBack<String>(){
            @Throws(JSONException::class)
            override fun onSuccess(t: String) {
                getView().showWifiCfg(t)
                cancelLoading()
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
            }

            override fun onError(e: Throwable) {

                cancelLoading()
            }
        }) {
            // The !! makes a missing directService throw instead of yielding null.
            InstanceManager.getInstance().directService?.getProperties(params)!!
        }
    }

    fun setWifiCompatCfg(inputData : HashMap<String,Any>,routerPwd :String){
        showLoadingMessage("加载中")
        asyncExecute(object : AsyncResponseCallBack<String>(){
            override fun onSuccess(t: String) {
                getView().showWifiCompatResult(t)
                cancelLoading()
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
            }

            override fun onError(e: Throwable) {
                cancelLoading()
            }
        }) {
            // This runs first and its reply is discarded, because only the block's last expression
            // becomes the onSuccess value.
            InstanceManager.getInstance().directService?.invokeServiceUnchecked(inputData,"2600")!!

            // The account is initialised with the fixed user name admin and the caller's router
            // password, and this call's result is what showWifiCompatResult receives.
            InstanceManager.getInstance().directService?.initAccount("admin",routerPwd)!!
        }
    }
}
