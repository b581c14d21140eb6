/*
 * Shows the result screen after a cloud bind fails and lets the user retry or quit.
 * onAfterViewBind reads the STATE_RESULT extra and updateState fills the views, only for state 5,
 * which ConnectCloudActivity sends. The retry button calls the shared scheduler's retry, while
 * back and the title's first item pass a user cancel to the quit dialog.
 */
package com.mm.android.iotdeviceadd.business_component.connect_cloud

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultPresenter
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultView

/**
 * 绑定到云平台失败后
 */
class ConnectCloudFailedActivity : IotAddActivity<ConnectCloudFailedActivity, OperateResultPresenter>(),
    OperateResultView {
    private var ivStatus: ImageView? = null
    private var tvTip1: TextView? = null
    private var tvTip2: TextView? = null
    private var tvOperate: TextView? = null
    /**
     * Overwritten from the intent extra in onAfterViewBind.
     */
    private var state = 1

    override fun getLayoutResId(): Int =
        R.layout.iotadd_ac_operate_result_page

    override fun createPresenter(): OperateResultPresenter {
        return OperateResultPresenter(this)
    }

    override fun initView(rootView: View?) {
        ivStatus = findViewById(R.id.iotadd_iv_status)
        tvTip1 = findViewById(R.id.iotadd_guide_tip1)
        tvTip2 = findViewById(R.id.iotadd_guide_tip2)
        tvOperate = findViewById(R.id.iotadd_guide_operate1)
        // Routes clicks on the operate button to onClick below.
        tvOperate?.setOnClickListener(this)
    }

    override fun onTitleClick(position: Int) {
        if (position == 0) {
            showQuitDialog {
                cancelDevice()
            }
        }
    }

    private fun cancelDevice() {
        InstanceManager.getInstance().scheduler?.notifyError(CommonException(CommonException.ErrorCodeEnum.USER_CANCEL))
    }

    /**
     * Any state other than 5 leaves the layout's defaults as they are. For 5, the second tip
     * depends on needNetConfig of the shared add info: true shows the connect-cloud error text,
     * false shows the bind-failed text.
     */
    private fun updateState(state: Int) {
        if (state == 5) {
            ivStatus?.setImageResource(R.drawable.adddevice_icon_fail)
            tvTip1?.setText(R.string.iotadd_error_connect_cloud_title)
            val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
            val needNetConfig = deviceAddInfo?.needNetConfig as Boolean
            if (needNetConfig) {
                tvTip2?.setText(R.string.iotadd_error_connect_cloud_content)
            } else {
                tvTip2?.setText(R.string.iotadd_device_iot_bind_failed_tip)
            }
            tvOperate?.setText(R.string.iotadd_common_retry)
        }
    }

    override fun onBackPressed() {
        showQuitDialog {
            cancelDevice()
        }

    }

    override fun onClick(view: View?) {
        // Keeps the base class's click handling before checking for the retry button.
        super.onClick(view)
        val id = view?.id
        if (id == R.id.iotadd_guide_operate1) {
            // Retry is left to the scheduler; this screen does not finish itself here.
            InstanceManager.getInstance().scheduler?.retry()
        }
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        state = intent.extras?.get("STATE_RESULT") as Int
        updateState(state)
    }
}
