/*
 * Reads router status and applies a static IP configuration to a device. After applying it, the
 * code polls until the device reports the target address state or a 30 s budget runs out. Each
 * public method shows loading, runs its work in asyncExecute, and cancels loading before passing
 * the result or error to StaticIpView. verifyIpLogin drives fetchData, which sends the settings
 * once and then polls. The remaining-time counter is presenter state shared across calls, so
 * fetchData resets it at the start and on each exit.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_static_ip

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import com.mm.android.iotdeviceadd.service.direct.IotRouterService
import kotlinx.coroutines.delay
import org.json.JSONObject

class StaticIPPresenter(view: StaticIpView): IotAddBasePresenter<StaticIpView>(view),
    ConnectNetTipContract {
    private val view = view
    // 心跳探测时间 30s
    private val PROBE_TIME = 30000L
    // 剩余心跳探测时间 30s
    private var remainderProbeTime = 30000L
    // 探测心跳间隔 2s
    private var probeIntervalTime = 2000L

    fun getGuideconfigState(){
        showLoading()
        asyncExecute(object :AsyncResponseCallBack<String>(){
            override fun onSuccess(t: String) {
                cancelLoading()
                getView().showRouterStatus(t)
            }

            override fun onDataError(e: CommonException) {
               cancelLoading()
                getView().showError(e);
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().showError(e);
            }

        }){
            // The router status string is handed to showRouterStatus as it is.
            IotRouterService.getRouterStatus()
        }
    }

    fun verifyIpLogin(ip: String, mask: String, gateway: String, firstDNS: String, spareDNS: String) {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<Boolean>() {
            override fun onSuccess(t: Boolean) {
                cancelLoading()
                // t is true only when polling saw status 2 before the time budget ran out.
                getView().showVerifyResult(t)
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
            fetchData(ip, mask, gateway, firstDNS, spareDNS)
        }
    }

    private suspend fun fetchData(ip: String, netMask: String, gateway: String, DNSMain: String,DNSBack: String): Boolean {
        //设置设备静态ip
        val inputData = LinkedHashMap<String, Any>()
        val operation = 1 //0:dhcp 1:静态ip
        val netType = "1" //0:自动获取 1:静态地址
        inputData["2701"] = operation //网络接口属性的数据类型
        inputData["2702"] = ip //ip地址  格式：点分十进制字符串，如"192.0.0.105"
        inputData["2703"] = netMask //子网掩码  格式：点分十进制字符串，如"192.0.0.105"
        inputData["2704"] = gateway //网关  格式：点分十进制字符串，如"192.0.0.105"
        inputData["2705"] = netType //设置IP地址方式  格式：字符串("0"：自动获取IP("DHCP")，"1":静态地址)
        inputData["2706"] = DNSMain //设置DNS  格式：点分十进制字符串，如"10.35.29.101"
        inputData["2707"] = DNSBack //设置DNS1  格式：点分十进制字符串，如"10.35.29.101"
        //设置路由器网络配置信息
        var data: String? = InstanceManager.getInstance().directService?.invokeServiceUnchecked(inputData,"2700")!!
        remainderProbeTime = PROBE_TIME
        // 30000 ms minus 2000 ms per round allows at most 15 status queries, each followed by a 2
        // s delay. A device that never reports 2 therefore returns false after about 30 s plus the
        // time the calls themselves take.
        while (remainderProbeTime > 0) {
            // 轮询查询设备dhcp状态
            data = InstanceManager.getInstance().directService?.invokeServiceUnchecked(HashMap(),"6800")
            val optJSONObject = JSONObject(data).optJSONObject("outputData")
            // The cast throws if the field is not an Int, and optJSONObject yields null when
            // outputData is absent. Either way a malformed reply ends the call with an exception
            // rather than a false.
            val ipStatus = optJSONObject.get("6801") as Int
            if (ipStatus == 2) {
                // The budget is a presenter field, so it is restored on both exits and also
                // reset before polling starts.
                remainderProbeTime = PROBE_TIME
                return  true
            }
            delay(probeIntervalTime)
            remainderProbeTime -= probeIntervalTime
        }
        remainderProbeTime = PROBE_TIME
        return false;
    }
}
