/*
 * Runs the screen that waits for a device to reach the cloud and be bound to the account. Data
 * setup starts a 120-second countdown, runs the view model's bind query once, and watches
 * eventFlow to change the tip text. Tapping the tip runs the query again. Each result either goes
 * to DeviceAddManager.deliverResult or opens IotBindFailedActivity with a BindFailed reason, and
 * the countdown reaching zero also opens it.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.BindFailed
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import com.mm.android.iotdeviceadd.device_add_new.helper.collect
import com.mm.android.iotdeviceadd.device_add_new.helper.loadImage
import com.mm.android.iotdeviceadd.device_add_new.helper.setTextIfNotEmpty
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.exception.BusinessException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class IotConnectCloudActivity : BaseViewModelActivity(R.layout.iotadd_ac_connect_cloud) {
    private val viewModel: IotConnectCloudViewModel by viewModel()
    /**
     * Asks the view model for a new flow on each call, so the first run and every tip tap each
     * query separately and route their own outcome.
     */
    private fun getIotInfoByBind() = viewModel.getIotInfoByBind().collect(this) {
        onSuccess = {
            val nextStep = it?.status
            if (it?.deviceName.isNullOrEmpty()) {
                if (nextStep == "bindByMe") {
                    if (it?.isOfflineConfig == true) {
                        DeviceAddManager.deliverResult(it)
                    } else {
                        val intent =
                            Intent(this@IotConnectCloudActivity, IotBindFailedActivity::class.java)
                        intent.putExtra("javaClass", BindFailed.BIND_BY_ME)
                        startActivity(intent)
                    }
                } else if (nextStep == "bindByOther") {
                    val intent =
                        Intent(this@IotConnectCloudActivity, IotBindFailedActivity::class.java)
                    intent.putExtra("javaClass", BindFailed.BIND_BY_OTHER)
                    startActivity(intent)
                } else {
                    DeviceAddManager.deliverResult(it)
                }
            } else {
                DeviceAddManager.deliverResult(it)
            }
        }
        onError = {
            if (it is BusinessException && it.errorCode == 3036) {
                startActivity(Intent(this@IotConnectCloudActivity, IotInputPwdActivity::class.java))
                finish()
            } else {
                startActivity(
                    Intent(this@IotConnectCloudActivity, IotBindFailedActivity::class.java).also {
                        it.putExtra("javaClass", BindFailed.OTHER)
                    }
                )
            }
        }
    }

    companion object {}

    /**
     * Button index 0 reuses the back-press confirmation; other indices do nothing.
     */
    override fun onDialogClick(which: Int) {
        when (which) {
            0 -> onBackPressed()
        }
    }

    override fun initView(rootView: View) {
        findViewById<ImageView>(R.id.iotadd_iv_tip)!!
            .loadImage(R.drawable.luyouqi_add_yunpingtai)
    }

    override fun onPreBind() {
        findViewById<TextView>(R.id.iotadd_guide_tip1)!!.setOnClickListener {
            getIotInfoByBind()
        }
    }

    override fun initData() {
        (120 downTo 0).asFlow().onEach {
            setTextIfNotEmpty("${it}s", findViewById<TextView>(R.id.iotadd_tv_time)!!)
            if (it == 0) {
                val intent = Intent(this@IotConnectCloudActivity, IotBindFailedActivity::class.java)
                intent.putExtra("javaClass", BindFailed.TIMEOUT)
                startActivity(intent)
                // Cancelling lifecycleScope stops this countdown and any other coroutine running
                // in that scope.
                lifecycleScope.cancel()
            }
            delay(1000)
        }.launchIn(lifecycleScope)
        getIotInfoByBind()
        // 进入绑定流程后更改提示文案
        viewModel.eventFlow.collect(this) {
            onSuccess = {
                findViewById<TextView>(R.id.iotadd_guide_tip1)!!.setText(R.string.add_device_binding_to_account)
            }
        }
    }

    /**
     * Back never closes the screen directly; only the dialog's right button calls
     * DeviceAddManager.finish().
     */
    override fun onBackPressed() {
        LCAlertDialog.Builder(this)
            .setTitleRes(R.string.add_device_confrim_to_quit)
            .setMessageRes(R.string.add_device_not_complete_tip)
            .setLeftButtonRes(R.string.common_cancel, null)
            .setRightButtonRes(R.string.device_manager_exit) { _, _, _ ->
                DeviceAddManager.finish()
            }
            .create().show(supportFragmentManager, "")
    }
}
