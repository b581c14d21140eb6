/*
 * Shows the 2.4G, 5G and router admin credentials from the launching intent, then helps the user
 * join the 2.4G network from the phone. onAfterViewBind fills the views and starts the
 * TimerCircle, and its finish listener enables the operate button. A tap runs startWifiConnect,
 * which tries connectWifiEx after 2 seconds and posts a success or fail message to handler;
 * timeoutRunnable posts fail if neither comes within 20 seconds. Success reports to the shared
 * scheduler. Fail sets pendingSuccess and opens the system Wi-Fi picker, so the next onResume
 * posts success.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_init

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.widget.TimerCircle
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.common.utils.IotAddWifiUtil
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.mobilecommon.utils.LogUtils

class RouterWifiInitActivity : IotAddActivity<RouterWifiInitActivity, RouterWifiInitPresenter>(), RouterWifiInitView {

    /**
     * Delay for timeoutRunnable after a connect tap; the 2-second attempt removes it before it
     * fires.
     */
    private val timeoutMillis = 20_000L
    /**
     * Message codes read by handler; the fail path opens the Wi-Fi picker instead of reporting an
     * error.
     */
    private val successWhat = 1
    private val failWhat = 0
    /**
     * Filled from the intent in onAfterViewBind and read later by startWifiConnect, so they must
     * be set before the button can be tapped.
     */
    private var ssid24g: String = ""
    private var pwd24g: String = ""
    private var wifiUtil: IotAddWifiUtil? = null

    private var statusImage: ImageView? = null
    private var timerCircle: TimerCircle? = null
    private var titleView: TextView? = null
    private var type24gView: TextView? = null
    private var info24gView: TextView? = null
    private var type5gView: TextView? = null
    private var info5gView: TextView? = null
    private var routerPwdView: TextView? = null
    private var operateButton: TextView? = null

    /**
     * Set once auto-connect fails and the system Wi-Fi picker opens. The next resume clears it
     * and reports success, so returning from the picker completes the flow.
     */
    private var pendingSuccess = false

    /**
     * Runs on the looper of the thread that builds the activity, so the connect attempt, the
     * timeout and the resume path all post here in order. Every message first hides the loading
     * shown by startWifiConnect.
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            cancelLoading()
            super.handleMessage(msg)
            when (msg.what) {
                successWhat -> {
                    InstanceManager.getInstance().scheduler?.onSuccess()
                    showToastById(R.string.iotadd_wifi_init_success)
                }
                failWhat -> {
                    pendingSuccess = true
                    openWifiPicker()
                }
            }
        }
    }

    /**
     * Posted 20 seconds after a tap; it posts the fail code.
     */
    val timeoutRunnable = Runnable {
        handler.obtainMessage(failWhat).sendToTarget()
    }

    override fun onTitleClick(index: Int) {
        super.onTitleClick(index)
        // Index 0 is handled like back: the user confirms before a USER_CANCEL error goes to the
        // scheduler.
        if (index == 0) {
            showQuitDialog { cancelSetup() }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_init_complete
    }

    override fun initView(rootView: View?) {
        statusImage = findViewById(R.id.iv_init_status)
        timerCircle = findViewById(R.id.iotadd_init_status_time)
        titleView = findViewById(R.id.iotadd_tv_init_title)
        type24gView = findViewById(R.id.iotadd_tv_24g_type)
        info24gView = findViewById(R.id.iotadd_tv_24g_info)
        type5gView = findViewById(R.id.iotadd_tv_5g_type)
        info5gView = findViewById(R.id.iotadd_tv_5g_info)
        routerPwdView = findViewById(R.id.tv_router_manager_pwd)
        operateButton = findViewById(R.id.iotadd_tv_init_operate)
    }

    override fun onBackPressed() {
        showQuitDialog { cancelSetup() }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.iotadd_tv_init_operate) {
            startWifiConnect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 2-second connect and the timeout so neither runs after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (pendingSuccess) {
            pendingSuccess = false
            handler.sendEmptyMessage(successWhat)
        }
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        if (intent == null) {
            finish()
        }
        wifiUtil = IotAddWifiUtil(this)
        // Stays disabled until the TimerCircle finish listener enables it, so no connect can start
        // during the countdown.
        operateButton?.isEnabled = false

        ssid24g = intent.getStringExtra("24GName").toString()
        pwd24g = intent.getStringExtra("24GPwd").toString()
        val ssid5g = intent.getStringExtra("5GName")
        val pwd5g = intent.getStringExtra("5GPwd")
        val routerPwd = intent.getStringExtra("routerPwd")

        // In unity mode the 5G label and info and the 2.4G label are hidden, leaving only the
        // combined 2.4G info line.
        val isUnity = intent.getBooleanExtra("isUnity", false)
        if (isUnity) {
            info5gView?.visibility = View.GONE
            type5gView?.visibility = View.GONE
            type24gView?.visibility = View.GONE
        } else {
            type24gView?.visibility = View.VISIBLE
            info5gView?.visibility = View.VISIBLE
            type5gView?.visibility = View.VISIBLE
        }

        // Builds two lines from the labels and extras, e.g. name label + "HomeNet", a newline,
        // then password label + "12345678".
        info24gView?.text = getString(R.string.iotadd_wifi_init_wifi_name) + ssid24g + "\n" + getString(R.string.iotadd_wifi_init_wifi_pwd) + pwd24g
        info5gView?.text = getString(R.string.iotadd_wifi_init_wifi_name) + ssid5g + "\n" + getString(R.string.iotadd_wifi_init_wifi_pwd) + pwd5g
        routerPwdView?.text = getString(R.string.iotadd_wifi_init_wifi_router_pwd) + routerPwd

        // The listener below switches the page to its success state when the countdown ends.
        timerCircle?.start(20000, 20000)
        timerCircle?.setFinishListenter(object : TimerCircle.FinishListener {
            override fun onFinish() {
                operateButton?.isEnabled = true
                titleView?.setText(R.string.iotadd_wifi_init_setsuccess)
                statusImage?.setImageResource(R.drawable.iot_adddevice_icon_success)
                timerCircle?.visibility = View.INVISIBLE
            }
        })

        operateButton?.setOnClickListener(this)
    }

    override fun createPresenter(): RouterWifiInitPresenter {
        return RouterWifiInitPresenter(this)
    }

    private fun cancelSetup() {
        InstanceManager.getInstance().scheduler?.onError(CommonException(CommonException.ErrorCodeEnum.USER_CANCEL))
        finish()
    }

    private fun openWifiPicker() {
        val intent = Intent()
        // NO_HISTORY keeps the picker off the back stack once the user leaves it, and NEW_TASK
        // starts it in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
        startActivity(intent)
    }

    private fun startWifiConnect() {
        showLoadingMessage("正在连接wifi")
        wifiUtil?.openWifi()
        wifiUtil?.startScan()

        // Waits 2 seconds after the scan request before reading the cipher type, then tries to
        // connect.
        handler.postDelayed({
            val cipherType = wifiUtil?.getCipherType(ssid24g)
            val result = wifiUtil?.connectWifiEx(ssid24g, pwd24g, cipherType!!)
            if (result!!) {
                LogUtils.info("RouterWifiInitActivity", "自动连接成功")
                // Removing the timeout first stops a second, fail message from following this
                // result.
                handler.removeCallbacks(timeoutRunnable)
                handler.sendEmptyMessage(successWhat)
            } else {
                LogUtils.info("RouterWifiInitActivity", "自动连接失败")
                handler.removeCallbacks(timeoutRunnable)
                handler.sendEmptyMessage(failWhat)
            }
        }, 2_000)

        handler.postDelayed(timeoutRunnable, timeoutMillis)
    }
}
