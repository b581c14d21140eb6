/*
 * Walks the user through a list of set-up guide steps and then starts the connection path for the
 * device's config mode. The steps load once in onPostBind, and showStep displays the one at
 * stepIndex. The operate button moves to the next step, or on the last step picks a path by
 * deviceInfo.curConfigMode. In Wi-Fi mode with a known sn, the phone joins the device hotspot, and
 * broadcasts, onResume or the connectivity API emit into connectFlow; its collector binds the
 * process to Wi-Fi and observeIotNet moves on to the cloud step. With no sn, shouldPickWifi sends
 * the user to the system Wi-Fi picker, and onResume on the last step calls observeIotNet.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.mm.android.iotdeviceadd.DeviceAddCommonParam
import com.mm.android.iotdeviceadd.DeviceAddController
import com.mm.android.iotdeviceadd.DeviceAddResult
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.utils.IotAddWifiUtil
import com.mm.android.iotdeviceadd.common.utils.WifiHelper
import com.mm.android.iotdeviceadd.device_add_new.ConfigMode
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddResult
import com.mm.android.iotdeviceadd.device_add_new.b.GuideAdapter
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import com.mm.android.iotdeviceadd.device_add_new.entity.QueryNetworkSteps
import com.mm.android.iotdeviceadd.device_add_new.helper.collectWithLoading
import com.mm.android.iotdeviceadd.device_add_new.helper.setTextOrEmpty
import com.mm.android.iotdeviceadd.device_add_new.helper.showWebViewDialog
import com.mm.android.iotdeviceadd.dialog.popwindow.PopWindowFactory
import com.mm.android.mobilecommon.base.PermissionCallback
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.location.LocationUtils
import com.mm.android.mobilecommon.utils.ActivityHelper2
import com.mm.android.mobilecommon.utils.AppExitUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import com.zhpan.bannerview.BannerViewPager

import core.app.context.utils.AppContextProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

class GuideActivity : BaseViewModelActivity(R.layout.iotadd_ac_guide) {

    /**
     * Index into steps of the step on screen. The operate button and onBackPressed move it, and it
     * is compared with steps.size - 1 to detect the last step.
     */
    private var stepIndex = 0

    private val viewModel: GuideViewModel by viewModel()
    /**
     * Filled once when the network introduction loads. It stays empty if getGuideSteps returns
     * null, and then showStep does nothing.
     */
    private val steps: MutableList<QueryNetworkSteps> = mutableListOf()

    private val bannerView by lazy { findViewById<BannerViewPager<String>>(R.id.banner_view)!! }
    private val deviceInfo by lazy { DeviceAddManager.deviceInfo }

    private val wifiUtil by lazy { IotAddWifiUtil(AppContextProvider.getApp()) }

    /**
     * Signals that the phone is on the device hotspot. It has no replay or buffer, so emit
     * suspends until the collector takes the value. Once the collector in onPostBind has taken its
     * first value, later emissions find no subscriber and are dropped.
     */
    private val connectFlow = MutableSharedFlow<Boolean>()

    //记录是否未指定设备sn
    private var shouldPickWifi = false

    /**
     * Evaluated at construction, so it reads DeviceAddManager.deviceInfo through the lazy delegate
     * at that moment. It is true for a null or empty sn, and it is also set true later after a
     * failed hotspot join, so the next Wi-Fi step opens the system picker.
     */
    init {
        shouldPickWifi = deviceInfo.sn.isNullOrEmpty()
    }

    companion object{

    }

    /** The wired (LAN) set-up runs in the LAN add flow; its result ends this flow as the other modes' do. */
    private fun startLanAdd() {
        // Copies the shared device info into the LAN controller's parameters. The config mode is
        // passed as its value rather than as the enum.
        val param = DeviceAddCommonParam()
        param.context = this
        param.appVersion = deviceInfo.appVersion
        param.pid = deviceInfo.pid
        param.sn = deviceInfo.sn
        param.sc = deviceInfo.sc
        param.language = deviceInfo.language
        param.wifiConfigMode = deviceInfo.curConfigMode.value
        param.onlineState = deviceInfo.onlineState
        param.nextStep = deviceInfo.nextStep
        param.longitude = deviceInfo.longitude
        param.latitude = deviceInfo.latitude
        val controller = DeviceAddController()
        controller.init(param)
        // Only success is forwarded to DeviceAddManager. Errors are logged, and completion does
        // nothing, so this screen stays open after either.
        controller.start(object : DeviceAddController.DeviceAddCallBack {
            override fun onSuccess(result: DeviceAddResult) {
                DeviceAddManager.deliverResult(IotDeviceAddResult(deviceName = result.name, sn = result.sn, pid = result.pid))
            }

            override fun onError(throwable: Throwable, flag: Boolean) {
                LogUtils.error("GuideActivity", throwable.message, throwable)
            }

            override fun onComplete(flag: Boolean) {
            }
        })
    }

    /**
     * The banner gets its adapter and the activity lifecycle before create() is called; showStep
     * later feeds it each step's icons.
     */
    override fun initView(rootView: View) {
        bannerView.setAdapter(GuideAdapter())
        bannerView.setLifecycleRegistry(lifecycle)
        bannerView.create()

        // Adds the right-hand icon, whose click arrives in onCommonTitleClick as index 2.
        val titleBar = findViewById<CommonTitle>(R.id.iotadd_common_title)!!
        titleBar.setIconRight(R.drawable.common_image_nav_moreinfo)
    }

    override fun onPostBind(savedInstanceState: Bundle?) {
        // networkIntroduction is stored before getGuideSteps is read. Then the step at stepIndex
        // is shown, which is 0 on the first load.
        viewModel.getNetworkIntroduction().collectWithLoading(this) {
            onSuccess = {
                DeviceAddManager.networkIntroduction = it
                DeviceAddManager.getGuideSteps()?.also { it1 -> steps.addAll(it1) }
                showStep(stepIndex)
            }
        }

        // onEach runs bindNetwork for a value, and first() then cancels the collection, so this
        // collector calls bindNetwork at most once.
        lifecycleScope.launch { connectFlow.onEach { bindNetwork() }.first() }
    }

    override fun onPreBind() {
        findViewById<TextView>(R.id.iotadd_guide_operate)!!.setOnClickListener {
            // For example, with four steps the last index is 3. With no steps the target is -1, so
            // the else branch only raises stepIndex, and showStep returns early on the empty list.
            if (stepIndex == steps.size - 1) {
                val configSteps = DeviceAddManager.getConfigSteps()
                // Without config steps there is no connection stage, so the flow goes straight to
                // the cloud connection screen.
                if (configSteps == null || configSteps.isEmpty()) {
                    startActivity(Intent(this, IotConnectCloudActivity::class.java))
                } else {
                    when (deviceInfo.curConfigMode) {
                        ConfigMode.IotWifi -> {   //Wifi模式
                            handleWifiStep()
                        }
                        ConfigMode.IotBluetooth -> {    //蓝牙模式
                            startActivity(
                                Intent(
                                    this,
                                    IotBluetoothConnectActivity::class.java
                                )
                            )
                        }
                        ConfigMode.IotLan -> startLanAdd()  //有线配网：交给局域网添加流程
                        else -> {
                        }
                    }
                }
            } else {
                // This is reached only below the last index when steps is non-empty, so the raised
                // index stays inside the list.
                stepIndex++
                showStep(stepIndex)
            }
        }

        // Shows the help page for the step on screen. getOrNull keeps an index outside the list
        // from throwing.
        findViewById<TextView>(R.id.iotadd_tv_tip)!!.setOnClickListener {
            // The step or its help may be null, in which case a null url is passed to the dialog.
            val url = steps.getOrNull(stepIndex)?.help?.helpUrl
            showWebViewDialog(url)
        }
    }

    /**
     * All three actions are handled the same way in onReceiveBroadcast.
     */
    override fun createIntentFilter(): IntentFilter =
        IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }

    override fun onReceiveBroadcast(context: Context, intent: Intent) {
        super.onReceiveBroadcast(context, intent)
        when (intent?.action) {
            ConnectivityManager.CONNECTIVITY_ACTION,
            WifiManager.NETWORK_STATE_CHANGED_ACTION,
            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                // Any connectivity change re-checks whether the phone is on the hotspot for sn.
                // emit suspends, so it runs in lifecycleScope rather than in the receiver.
                deviceInfo.sn?.also {
                    if (wifiUtil.isConnectedHot(it)) {
                        lifecycleScope.launch {
                            connectFlow.emit(true)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only acts when Wi-Fi is connected and the mode is IotWifi. On the last step with no sn,
        // the user is treated as back from the system picker. Otherwise, on API 29 and up, the
        // hotspot is re-checked here as well as by broadcast.
        if (wifiUtil.isWifiConnect() && deviceInfo.curConfigMode == ConfigMode.IotWifi) {   //当前为Wifi模式
            if (shouldPickWifi && stepIndex == steps.size - 1) {//未指定sn并进入了最后一步
                observeIotNet()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    deviceInfo.sn?.takeIf { wifiUtil.isConnectedHot(it) }?.also {
                        lifecycleScope.launch {
                            connectFlow.emit(true)
                        }
                    }
                }
            }
        }
    }

    /**
     *  配网类型为Wifi类型
     *  如果没有指定sn等信息呼起wifi列表
     *  如果有指定sn等信息起连接设备热点功能
     */
    private fun handleWifiStep() {
        // The picker is opened with NEW_TASK and NO_HISTORY, and no result is awaited; the check
        // in onResume takes over when the user returns.
        if (shouldPickWifi) {
            Intent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
                action = WifiManager.ACTION_PICK_WIFI_NETWORK
                startActivity(this)
            }
        } else {
            startWifiConnect()
        }
    }

    private fun startWifiConnect() {
        // Where the connectivity API is used and Wi-Fi is off, the Wi-Fi panel opens and this call
        // ends. onActivityResult with request code 1111 resumes from there.
        if (AppExitUtils.isConnectivityApiSupported(this)) {
            if (!wifiUtil.isWifiConnect()) {
                openWifiSettings()
                return
            }
        }
        when {
            // On API 26 and up, location permission and location services are checked before
            // joining the hotspot.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> checkPermissionAndConnect()
            else -> connectToDeviceHotspot()
        }
    }

    /**
     * Success moves to the cloud connection screen, and an error shows a toast. An empty result
     * drops the bound network and rejoins the SSID saved in connectToDeviceHotspot.
     */
    private fun observeIotNet() {
        viewModel.wifiSet().collectWithLoading(this) {
            onSuccess = {
                startActivity(Intent(this@GuideActivity, IotConnectCloudActivity::class.java))
            }
            onError = {
                showToast(R.string.common_connect_failed)
            }
            onEmpty = {
                WifiHelper.clearNetWork()
                WifiHelper.connectPreviousWifi()
            }
        }
    }

    override fun onCommonTitleClick(index: Int) {
        // Index 0 goes back a step and index 2 opens the more-options popup; other indexes are
        // ignored.
        when (index) {
            0 -> {
                onBackPressed()
            }

            2 -> {
                PopWindowFactory().showMoreOptions(this, PopWindowFactory.PopWindowType.OPTION1)
            }
        }
    }

    fun openWifiSettings() {
        val intent = Intent()
        intent.action = Settings.Panel.ACTION_WIFI
        // Request code 1111 is the one onActivityResult checks to continue the connection.
        startActivityForResult(intent, 1111)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1111) {
            // The connection continues only if Wi-Fi is now on; otherwise nothing happens until
            // the user taps again.
            if (wifiUtil.isWifiConnect()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    checkPermissionAndConnect()
                } else {
                    connectToDeviceHotspot()
                }
            }
        }
    }

    private fun checkPermissionAndConnect() {
        val permissionHelper = PermissionHelper(this)
        // If the fine location permission is already granted, the flow goes straight to the
        // location-service check. If not, the permission is requested, and a denial shows a dialog
        // whose confirm button opens this app's details page in system settings.
        if (PermissionHelper(this).isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkLocationService()
        } else {
            val callback =
                object : PermissionCallback {
                    override fun onGranted() {
                        checkLocationService()
                    }

                    override fun onDenied(): Boolean {
                        LCAlertDialog.Builder(this@GuideActivity)
                            .setTitleRes(R.string.mobile_common_permission_apply)
                            .setMessageRes(R.string.permisssion_request_location_ssid_message)
                            .setLeftButtonRes(R.string.common_cancel, null)
                            .setRightButtonRes(R.string.common_confirm,
                                LCAlertDialog.AlertButtonListener { dialog, which, isCheck ->
                                    val settingsIntent =
                                        Intent().apply {
                                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                            data = Uri.fromParts(
                                                "package",
                                                packageName,
                                                null
                                            )
                                        }
                                    this@GuideActivity.startActivityForResult(settingsIntent, 291)
                                })
                            .create().show(supportFragmentManager, "")
                        return true
                    }
                }
            permissionHelper.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                callback)
        }
    }

    private fun checkLocationService() {
        // When location services are off, the dialog only opens the location settings, and no call
        // here continues the connection after the user returns.
        if (LocationUtils.isLocationEnabled(this)) {
            connectToDeviceHotspot()
        } else {
            LCAlertDialog.Builder(this)
                .setTitleRes(R.string.add_device_goto_open_location_service)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, { _, _, _ ->
                    Intent().apply {
                        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        startActivity(this)
                    }
                })
                .create().show(supportFragmentManager, "")
        }

    }

    private fun connectToDeviceHotspot() {
        wifiUtil.openWifi()
        // Precondition: sn is non-null. handleWifiStep routes here only when shouldPickWifi is
        // false.
        val sn = deviceInfo.sn!!
        // If the phone is already on the hotspot, no join is needed and the network is bound at
        // once.
        if (wifiUtil.isConnectedHot(sn)) {
            showLoading()
            bindNetwork()
        } else {
            val ssid = wifiUtil.getSSID(sn)
            // Saves the saved configuration matching the current network, so observeIotNet's empty
            // case can rejoin it later.
            wifiUtil.getCurrentWifiInfo()?.let {
                val exsitConfig = wifiUtil.isExsits(it.ssid)
                if (exsitConfig != null) {
                    WifiHelper.setPhonePreviousSSID(exsitConfig.SSID)
                }
            }
            // Either the connectivity API does the join and reports through a callback, or the
            // Wi-Fi utility does it and the timeout below watches it.
            if (AppExitUtils.isConnectivityApiSupported(this)) {
                connectByConnectivityApi(ssid)
            } else {
                showLoading()
                //配网
                if (deviceInfo.sc.isEmpty()) {
                    wifiUtil.connectWifi(ssid, "")
                } else {
                    wifiUtil.openWifi()
                    wifiUtil.disconnectCurrentWifi(ssid)
                    wifiUtil.startScan()
                    lifecycleScope.launch {
                        delay(1 * 1000L)
                        val cipherType = wifiUtil.getCipherType(ssid)
                        wifiUtil.connectWifiEx(ssid, deviceInfo.sc, cipherType)
                    }
                }
                // Gives the join up to 30 seconds: one check at 15 s, then a final one at 30 s. If
                // the final check fails, shouldPickWifi is set so the next tap opens the picker. A
                // success here only clears the loading state, and broadcasts do the emitting.
                lifecycleScope.launch {
                    delay(15 * 1000L)
                    if (wifiUtil.isConnectedHot(sn)) {
                        cancelLoading()
                    } else {
                        delay(15 * 1000L)
                        cancelLoading()
                        if (!wifiUtil.isConnectedHot(sn)) {
                            shouldPickWifi = true
                            showToast(R.string.add_device_iot_hotspot_not_connect)
                        }
                    }
                }
            }
        }
    }

    private fun connectByConnectivityApi(ssid: String) {
        lifecycleScope.launch {
            // Turns the ActivityHelper2 callback into a single Boolean. Each callback sends once
            // and closes the channel, and awaitClose then removes the callback.
            callbackFlow<Boolean> {
                val connectivityCallback = object : ActivityHelper2.ConnectCallback {
                    override fun onFailed(code: Int) {
                        launch {
                            send(false)
                            channel.close()
                        }
                    }

                    override fun onSuccess(network: Network) {
                        launch {
                            send(true)
                            channel.close()
                        }
                    }
                }
                ActivityHelper2.getInstance(this@GuideActivity.activity).apply {
                    addCallback(connectivityCallback)
                    connectWifi(ssid, deviceInfo.sc)
                }
                awaitClose {
                    ActivityHelper2.getInstance(this@GuideActivity.activity)
                        .removeCallback(connectivityCallback)
                }
            }.collect {
                // True hands off to the connectFlow collector. False clears loading, shows a toast
                // and switches the next attempt to the system picker.
                if (it) {
                    lifecycleScope.launch {
                        connectFlow.emit(true)
                    }
                } else {
                    showToast(R.string.add_device_iot_hotspot_not_connect)
                    cancelLoading()
                    shouldPickWifi = true
                }
                LogUtils.info("316661", "it---$it")
            }
        }
    }


    private fun bindNetwork() {
        val connectivityManager = AppContextProvider.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Asks for a non-VPN Wi-Fi network; below API 21 nothing is requested and the flow stops
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = NetworkRequest.Builder()
            val request = builder
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                @TargetApi(Build.VERSION_CODES.M)
                override fun onAvailable(network: Network) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Clearing the binding first drops any earlier process binding before the
                        // new network is bound.
                        connectivityManager.bindProcessToNetwork(null)
                        connectivityManager.bindProcessToNetwork(network)
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(null)
                        ConnectivityManager.setProcessDefaultNetwork(network)
                    }
                    // Unregistering inside onAvailable makes the binding happen once per request.
                    connectivityManager.unregisterNetworkCallback(this)
                    // Network callbacks arrive off the main thread, so the UI work is moved to
                    // Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        cancelLoading()
                        observeIotNet()
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        // Back goes back one step, and finishes the screen from the first step. The pre-decrement
        // shows the new index.
        if (stepIndex <= 0) {
            finish()
        } else {
            showStep(--stepIndex)
        }
    }

    private fun showStep(index: Int) {
        // Does nothing while steps is empty; otherwise index must be inside steps.
        if (steps.size <= 0) return
        val stp = steps[index]
        setTextOrEmpty(stp.stepTitle, findViewById<TextView>(R.id.iotadd_guide_tip1)!!)
        setTextOrEmpty(stp.stepOperate, findViewById<TextView>(R.id.iotadd_guide_tip2)!!)
        setTextOrEmpty(stp.help?.helpUrlTitle, findViewById<TextView>(R.id.iotadd_tv_tip)!!)
        bannerView.refreshData(stp.stepIcon)
        val num = stp.stepButton.count()
        // With one or two button labels, the first goes on the operate button. With three or more
        // the method returns, and the button keeps its previous label.
        if (num > 2) {
            return
        }
        val button = stp.stepButton[0]
        setTextOrEmpty(button, findViewById<TextView>(R.id.iotadd_guide_operate)!!)
    }

}
