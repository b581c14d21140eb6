/*
 * Collects the device password the user types, stores it in the sc field of the shared
 * DeviceAddManager.deviceInfo, then opens the cloud-connection screen and closes itself. The
 * confirm button follows the field, so it is enabled only while the field holds text. Back
 * navigation and dialog index 0 both lead to a quit confirmation instead of closing just this
 * screen.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.widget.ClearPasswordEditText

class IotInputPwdActivity: BaseViewModelActivity(R.layout.iotadd_input_password) {

    /**
     * Resolved on first use and cached, so every later click writes to the object
     * DeviceAddManager.deviceInfo held at that first access.
     */
    private val deviceInfo by lazy {
        DeviceAddManager.deviceInfo
    }

    override fun onPreBind() {
        findViewById<ClearPasswordEditText>(R.id.et_device_pwd)!!.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every edit, so clearing the field disables confirm again and an empty
                // password cannot be submitted through this button.
                findViewById<TextView>(R.id.tv_input_ok)!!.isEnabled = !s.isNullOrEmpty()
            }
        })
        findViewById<TextView>(R.id.tv_input_ok)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The value is stored before the next screen starts, and finish() removes this
                // screen so back from the next one does not return here.
                deviceInfo.sc = findViewById<ClearPasswordEditText>(R.id.et_device_pwd)!!.text.toString()
                startActivity(Intent(this@IotInputPwdActivity,IotConnectCloudActivity::class.java))
                finish()
            }

        })
    }

    /**
     * Only which == 0 is handled, and it goes to the same quit confirmation as the back key; other
     * values are ignored.
     */
    override fun onDialogClick(which: Int) {
        if (which == 0) {
            onBackPressed()
        }
    }

    /**
     * super is never called, so back never simply closes this screen; cancel has a null listener
     * and only dismisses, while exit hands control to DeviceAddManager.finish().
     */
    override fun onBackPressed() {
        val dialog = LCAlertDialog.Builder(this)
            .setTitleRes(R.string.add_device_confrim_to_quit)
            .setMessageRes(R.string.add_device_not_complete_tip)
            .setLeftButtonRes(R.string.common_cancel, null)
            .setRightButtonRes(R.string.device_manager_exit,
                object : LCAlertDialog.AlertButtonListener {
                    override fun onButtonClick(
                        dialog: LCAlertDialog,
                        which: Int,
                        isChecked: Boolean
                    ) {
                        DeviceAddManager.finish()
                    }
                }).create()
        dialog.show(supportFragmentManager, "")
    }
}
