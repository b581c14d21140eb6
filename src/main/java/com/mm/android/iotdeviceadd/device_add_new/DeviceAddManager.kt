/*
 * Drives the device-add flow as one shared object. initDeviceInfo builds the device record and its
 * list of config modes. launch then opens either the cloud-connect page or a config page. Later
 * pages move on through selectConfigMode and navigateNext, and the flow ends with deliverResult or
 * finish. All state (device record, network introduction, callbacks, request handler) lives in
 * these singleton properties, so initDeviceInfo must run before launch, and the caller must
 * register the success, finish and request handlers before the flow reaches them, because reading
 * a lateinit property before it is assigned throws.
 */
package com.mm.android.iotdeviceadd.device_add_new

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.telberen.client.TelberenRequest
import com.telberen.client.SaasApiRequestEx
import com.mm.android.iotdeviceadd.device_add_new.di.initDependencyInjection
import com.mm.android.iotdeviceadd.device_add_new.entity.QueryNetworkIntroduction
import com.mm.android.iotdeviceadd.device_add_new.entity.QueryNetworkSteps
import com.mm.android.iotdeviceadd.device_add_new.moudle.GuideActivity
import com.mm.android.iotdeviceadd.device_add_new.moudle.IotConnectCloudActivity
import com.mm.android.iotdeviceadd.device_add_new.moudle.IotWifiChooseActivity
import com.mm.android.iotdeviceadd.rely_encapsulation.ActivityStack

/**
 * 设备添加管理类
 */
object DeviceAddManager {

    lateinit var deviceInfo: IotDeviceAddInfo  // 设备信息
    var networkIntroduction: QueryNetworkIntroduction? = null  // 设备配网引导

    /**
     * Serial kept apart from deviceInfo. startConfigPage copies it back into deviceInfo.sn before
     * each config page, which undoes any change made to deviceInfo.sn during the flow.
     */
    private var sn: String = ""

    lateinit var saasRequest: (request: TelberenRequest, isNeedSign: Int) -> SaasApiRequestEx.Response  // 内部通用的sass请求工具方法

    lateinit var onSuccess: (result: IotDeviceAddResult) -> Unit  // 设备添加成功返回回调
    lateinit var onFinish: () -> Unit  // 设备添加结束返回回调


    // 供外部调用，开始设备添加：设备已在线且下一步为绑定时直接连接云，否则按配网方式进入配网页面
    @JvmStatic
    fun launch(activity: FragmentActivity) {
        activity.let {
            initDependencyInjection()

            // Skips network configuration when the device is already online and only needs
            // binding. Both strings must match exactly, case included.
            if (deviceInfo.onlineState == "online" && deviceInfo.nextStep == "bind") {
                it.startActivity(Intent(activity, IotConnectCloudActivity::class.java))
                return
            }

            startConfigPage(it)
        }
    }

    /**
     * 初始化设备信息
     */
    @JvmStatic
    fun initDeviceInfo(
        sn: String, pid: String, sc: String?, communicate: String, onlineState: String,
        sectionIcon: String?, nextStep: String?, isOfflineConfig: Boolean, longitude: String?, latitude: String?, isSupportBatchAdd: Boolean
    ) {
        this.sn = sn

        deviceInfo = IotDeviceAddInfo(
            pid = pid,
            sn = sn,
            sc = sc ?: "",
            communicate = communicate,
            onlineState = onlineState,
            nextStep = nextStep ?: "networkConfig",
            sectionIcon = sectionIcon,
            isOfflineConfig = isOfflineConfig,
            longitude = longitude,
            latitude = latitude,
            isSupportBatchAdd = isSupportBatchAdd
        )

        // The stored communicate has every "iot" removed, so "iotWifi,iotLan" becomes "Wifi,Lan".
        // The mode list below is parsed from the untouched string.
        deviceInfo.communicate = communicate.replace("iot","")


        // Each comma-separated token maps to one mode, in order, and unmatched tokens fall back to
        // IotWifi: "iotWifi,iotBluetooth" gives [IotWifi, IotBluetooth] and "zigbee" gives
        // [IotWifi]. An empty string still splits into one empty token, so the list is never empty
        // and first() below does not throw.
        val configModes = communicate.split(",").map {
            when {
                it.lowercase().contains("wifi") -> ConfigMode.IotWifi
                it.lowercase().contains("bluetooth") -> ConfigMode.IotBluetooth
                it.lowercase().contains("lan") -> ConfigMode.IotLan
                it.lowercase().contains("4g") -> ConfigMode.Iot4G
                else -> ConfigMode.IotWifi
            }
        }

        deviceInfo.configMode = configModes
        // The first listed mode starts as the current one; selectConfigMode can change it later.
        deviceInfo.curConfigMode = deviceInfo.configMode.first()
    }

    /**
     * 开启配网页面，局域网方式进入引导页，其他方式进入WiFi选择页
     */
    private fun startConfigPage(activity: Activity?) {
        deviceInfo.sn = this.sn

        if (deviceInfo.curConfigMode == ConfigMode.IotLan) {
            activity?.startActivity(Intent(activity, GuideActivity::class.java))
        } else {
            activity?.startActivity(Intent(activity, IotWifiChooseActivity::class.java))
        }
    }

    // 从外部关闭设备添加页面流程
    fun finish() {
        onFinish()
    }


    /**
     * 当前配网方式所处的配网步骤
     */
    fun getConfigSteps(): List<QueryNetworkSteps>? {
        val item = networkIntroduction?.item

        // 只取第一个与当前配网方式匹配的配网项
        val qNI = item?.firstOrNull { deviceInfo.curConfigMode.value.contains(it.communicate.lowercase()) }

        // Returns null when no introduction has been set, when no item's lowercased communicate is
        // contained in the current mode's value, or when the matching item has no unit whose name
        // contains "config".
        return qNI?.units?.firstOrNull { it.name.contains("config") }?.steps
    }

    /**
     * 当前配网方式的引导步骤
     */
    fun getGuideSteps(): List<QueryNetworkSteps>? {
        val item = networkIntroduction?.item

        // 只取第一个与当前配网方式匹配的配网项
        val qNI = item?.firstOrNull { deviceInfo.curConfigMode.value.contains(it.communicate.lowercase()) }

        // Same lookup as getConfigSteps, but this picks the first unit whose name contains
        // "guide".
        return qNI?.units?.firstOrNull { it.name.contains("guide") }?.steps
    }

    // 提供给外部注册设备添加流程结束监听
    fun setOnFinishListener(onFinish: () -> Unit) {
        this.onFinish = onFinish
    }

    // 提供给外部注册设备添加流程最终成功回调
    fun setOnSuccessListener(onSuccess: (result: IotDeviceAddResult) -> Unit) {
        this.onSuccess = onSuccess
    }

    /**
     * 配网流程下一步，关闭已打开的页面后重新进入配网页面
     */
    fun navigateNext() {
        // Takes the top activity before the stack is cleared so that it can still serve as the
        // context that starts the next config page. If peek gives null, no page is opened.
        val drop = ActivityStack.getInstance().peek()
        ActivityStack.getInstance().finishAll()
        startConfigPage(drop)
    }

    // 设备添加配网过程中使用的请求对象，外部需要注册，不提供内部默认实现
    fun invokeSaasRequest(request: TelberenRequest, requestTimeout: Int): SaasApiRequestEx.Response {
        // Throws if setSaasRequestHandler has not been called, since saasRequest is lateinit.
        return saasRequest(request, requestTimeout)
    }

    // 注册saasRequest对象
    fun setSaasRequestHandler(saasRequest: (request: TelberenRequest, isNeedSign: Int) -> SaasApiRequestEx.Response) {
        this.saasRequest = saasRequest
    }

    // 最终结果
    fun deliverResult(data: IotDeviceAddResult?) {
        // Every page in the stack is closed even when data is null; in that case the success
        // callback is skipped.
        ActivityStack.getInstance().finishAll()

        data?.let {
            onSuccess(data)
        }
    }

    // 选中配网方式
    fun selectConfigMode(mode: ConfigMode) {
        deviceInfo.curConfigMode = mode
        // Changing the mode restarts the config pages, so a LAN choice lands on the guide page and
        // any other mode lands on the WiFi choice page.
        navigateNext()
    }
}
