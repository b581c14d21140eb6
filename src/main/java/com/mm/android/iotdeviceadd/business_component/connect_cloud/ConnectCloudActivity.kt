/*
 * Shows a waiting screen with a 60-second countdown while the presenter polls for device info and
 * then binds the device to the cloud. onAfterViewBind starts the countdown, takes the shared
 * DeviceAddInfo from InstanceManager and starts the loop; the presenter then answers through the
 * ConnectCloudView callbacks. An empty step, a bindByMe, bindByOther or networkConfig step, or a
 * bind or connect failure opens ConnectCloudFailedActivity with state 5, while any other step
 * triggers the bind. Success reports a DeviceAddResult to the scheduler, and a password demand
 * moves to ConnectInputPwdActivity.
 */
package com.mm.android.iotdeviceadd.business_component.connect_cloud

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.mm.android.iotdeviceadd.DeviceAddResult
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.iotdeviceadd.service.DeviceAddInfo
import com.mm.android.iotdeviceadd.service.saas.entry.IotBindModeInfo
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.IotDeviceAddNextStep

class ConnectCloudActivity :
    IotAddActivity<ConnectCloudActivity, ConnectCloudPresenter>(),
    ConnectCloudView {

    private val tag: String = ConnectCloudActivity::class.java.simpleName
    override fun getLayoutResId(): Int =
        R.layout.iotadd_ac_connect_cloud

    /**
     * Countdown length in seconds; leftSeconds goes back to this value whenever onGiveUp runs.
     */
    private val totalSeconds = 60
    private var leftSeconds = totalSeconds
    private var ivTip: ImageView? = null

    private var tv1: TextView? = null

    private var tvTime: TextView? = null

    /**
     * Ticks once a second on the thread that created the activity: with leftSeconds at 60 it shows
     * "60s", and after "1s" is shown leftSeconds reaches 0, so the next tick, about 60 seconds
     * after the first, calls onGiveUp instead of scheduling another.
     */
    private val countDownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (leftSeconds > 0) {
                tvTime?.text = leftSeconds.toString() + "s"
                leftSeconds--
                sendEmptyMessageDelayed(0, 1000)
            } else {
                onGiveUp()
            }
        }
    }

    /**
     * Set from InstanceManager in onAfterViewBind and read by onBindSuccess and onNextStep, so
     * those callbacks rely on it having been set first.
     */
    private var deviceAddInfo: DeviceAddInfo? = null

    /**
     * Tells the presenter to stop, resets the counter to the full 60 and drops any queued tick so
     * the countdown halts.
     */
    private fun onGiveUp() {
        presenter?.setStopped(true)
        leftSeconds = totalSeconds
        countDownHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Reports a user cancel to the shared scheduler; the activity itself is not finished here.
     */
    private fun cancelDevice() {
        InstanceManager.getInstance().scheduler?.notifyError(CommonException(CommonException.ErrorCodeEnum.USER_CANCEL))
    }

    /**
     * Stops the countdown and presenter, opens the failure page with STATE_RESULT 5, the only
     * state ConnectCloudFailedActivity renders, and finishes this screen so back does not return
     * to it.
     */
    private fun showFailedPage() {
        onGiveUp()
        val intent = Intent(this, ConnectCloudFailedActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("STATE_RESULT", 5)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * 初始化布局
     */
    override fun initView(rootView: View?) {
        ivTip = findViewById(R.id.iotadd_iv_tip)
        tv1 = findViewById(R.id.iotadd_guide_tip1)
        tvTime = findViewById(R.id.iotadd_tv_time)
    }

    /**
     * Back does not leave directly; cancelDevice is handed to the quit dialog as its action, the
     * same as for the title's first item.
     */
    override fun onBackPressed() {
        showQuitDialog {
            cancelDevice()
        }
    }


    override fun onTitleClick(position: Int) {
        if (position == 0) {
            showQuitDialog {
                cancelDevice()
            }
        }
    }

    /**
     * 接入成功
     */
    override fun onBindSuccess(io: IotBindModeInfo) {
        // Stop the countdown first so it cannot run out after success has been reported.
        onGiveUp()

        // The name comes from the bind response, while pid and sn come from the add info read at
        // start.
        val deviceAddResult = DeviceAddResult().apply {
            this.name = io.deviceName
            this.pid = deviceAddInfo?.pid
            this.sn = deviceAddInfo?.sn
        }

        InstanceManager.getInstance().scheduler?.notifySuccess(deviceAddResult)
    }

    /**
     * 接入失败
     */
    override fun onBindFailed(e: Throwable) {
        showFailedPage()
    }
    /**
     * 设备连接失败
     */
    override fun onConnectFailed(e: Throwable) {
        showFailedPage()
    }

    override fun onNextStep(step: String?) {
        // A null or empty step counts as a failure.
        if (TextUtils.isEmpty(step)) {
            showFailedPage()
        } else {
            when (step) {
                IotDeviceAddNextStep.bindByMe.name -> {
                    showFailedPage()
                    return
                }
                IotDeviceAddNextStep.bindByOther.name -> {
                    showFailedPage()
                    return
                }
                IotDeviceAddNextStep.networkConfig.name -> {
                    showFailedPage()
                    return
                }
                else -> {}
            }
            // Reached for every non-empty step except bindByMe, bindByOther and networkConfig,
            // which return above.
            tv1?.setText(R.string.iotadd_connect_cloud_bind_tip)
            // Binds with the same sn, pid and language used for polling, plus the stored location
            // and password and the fixed value 10000.
            presenter?.bindDevice2Cloud(
                deviceAddInfo?.sn!!,
                deviceAddInfo?.pid!!,
                deviceAddInfo?.longitude,
                deviceAddInfo?.latitude,
                deviceAddInfo?.password,
                10000,
                deviceAddInfo?.language!!
            )
        }
    }

    /**
     * A toast appears only when the error is a CommonException; any other throwable still leads to
     * the password screen, silently.
     */
    override fun onInputPwdRequired(e: Throwable) {
        if (e is CommonException) {
            showToastMessage(e.msg)
        }
        startActivity(Intent(this, ConnectInputPwdActivity::class.java))
        finish()
    }

    override fun createPresenter(): ConnectCloudPresenter {
        return ConnectCloudPresenter(this)
    }

    /**
     * Drops pending ticks so none runs onGiveUp or updates tvTime after the activity is destroyed.
     */
    override fun onDestroy() {
        countDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        val glide: RequestBuilder<Drawable> = Glide.with(context!!).load(R.drawable.luyouqi_add_yunpingtai)
        glide.into(ivTip!!)

        // The first tick runs at once, so "60s" appears immediately.
        countDownHandler.sendEmptyMessage(0)

        // Read before the loop starts so later presenter callbacks find sn, pid and language.
        deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
        //启动循环
        presenter?.loopDeviceInfo(
            deviceAddInfo?.sn!!,
            deviceAddInfo?.pid!!,
            deviceAddInfo?.language!!
        )
    }
}
