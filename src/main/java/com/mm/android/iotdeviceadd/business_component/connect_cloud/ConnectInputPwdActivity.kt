/*
 * Lets the user type a device password and passes it on to the cloud-connection screen. The
 * confirm button starts disabled, and onTextChanged enables it whenever the field holds text.
 * Pressing it writes the text into the DeviceAddInfo held by InstanceManager and starts
 * ConnectCloudActivity. Leaving through title item 0 asks for confirmation first and then reports
 * a USER_CANCEL error to the scheduler.
 */
package com.mm.android.iotdeviceadd.business_component.connect_cloud

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultPresenter
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultView
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.iotdeviceadd.service.DeviceAddInfo
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.mobilecommon.widget.ClearEditText
import com.mm.android.mobilecommon.widget.ClearPasswordEditText

/** 需要输入密码 */
class ConnectInputPwdActivity : IotAddActivity<ConnectInputPwdActivity, OperateResultPresenter>(), OperateResultView, ClearEditText.TextChangeCallback, View.OnClickListener {
    /** 设备输入的密码 */
    private var passwordInput: ClearPasswordEditText? = null

    private var confirmButton: TextView? = null

    private var deviceInfo: DeviceAddInfo? = null

    override fun createPresenter(): OperateResultPresenter {
        return OperateResultPresenter(this)
    }

    override fun afterTextChanged(text: EditText?, s: Editable?) {}

    override fun beforeTextChanged(text: EditText?, s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text1: EditText?, text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Enables confirm for any non-empty text, so a password made only of spaces is accepted.
        ScreenUtils.setViewEnabled(text?.length!! > 0, confirmButton)
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_input_password
    }

    override fun onTitleClick(id: Int) {
        if (id == 0) {
            // Only title item 0 is handled, and the cancel error is raised only after the user
            // confirms the quit dialog.
            showQuitDialog { cancelConnect() }
        }
    }

    private fun cancelConnect() {
        InstanceManager.getInstance().scheduler?.notifyError(CommonException(CommonException.ErrorCodeEnum.USER_CANCEL))
    }

    override fun initView(containerView: View?) {
        confirmButton = containerView?.findViewById(R.id.tv_input_ok)
        passwordInput = containerView?.findViewById(R.id.et_device_pwd)
        passwordInput!!.setPasswordVisible(true)
        confirmButton!!.setOnClickListener(this)
        // The button stays disabled until the listener registered next sees text, so an empty
        // password cannot be confirmed.
        ScreenUtils.setViewEnabled(false, confirmButton)
        passwordInput!!.setTextChangeListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.tv_input_ok -> {
                // The shared DeviceAddInfo is fetched at click time. If it is null, the password
                // is not stored, but ConnectCloudActivity still starts.
                deviceInfo = InstanceManager.getInstance().deviceAddInfo
                deviceInfo?.password = passwordInput?.text.toString()
                startActivity(Intent(context, ConnectCloudActivity::class.java))
            }
        }
    }
}
