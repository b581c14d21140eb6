/*
 * Shows why binding a single device failed, choosing the tip text and illustration from a
 * BindFailed value in the launching intent. onPostBind reads that extra and passes it to
 * showFailure. onPreBind wires the next button to DeviceAddManager.navigateNext. Back and the
 * title's left button lead to a quit confirmation, and the right title button opens the OPTION1
 * more-options popup.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.BindFailed
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import com.mm.android.iotdeviceadd.device_add_new.helper.setGone
import com.mm.android.iotdeviceadd.dialog.popwindow.PopWindowFactory
import com.mm.android.mobilecommon.dialog.LCAlertDialog

class IotBindFailedActivity : BaseViewModelActivity(R.layout.iotadd_ac_bind_failed) {

    private val deviceInfo by lazy { DeviceAddManager.deviceInfo }

    override fun onPostBind(savedInstanceState: Bundle?) {
        // The extra under the key "javaClass" must be a BindFailed. If it is missing, the cast of
        // null to a non-null type throws.
        val extra = intent.getSerializableExtra("javaClass") as BindFailed
        showFailure(extra)
    }

    override fun onPreBind() {
        findViewById<TextView>(R.id.next)!!.setOnClickListener {
            DeviceAddManager.navigateNext()
        }
    }

    /**
     * TIMEOUT and OTHER set the same retry tip in tip_txt3 and the same timeout image. BIND_BY_ME
     * and BIND_BY_OTHER each set their own message in tip_txt2 and their own image, and hide next,
     * so only the title and back actions remain.
     */
    private fun showFailure(extra: BindFailed) {
        when (extra) {
            BindFailed.TIMEOUT -> {
                findViewById<TextView>(R.id.tip_txt3)!!.setText(R.string.add_device_iot_bind_failed_tip)
                findViewById<ImageView>(R.id.img_fail_type)!!.setImageResource(R.drawable.iot_add_chaoshi)
            }
            BindFailed.BIND_BY_ME -> {
                findViewById<TextView>(R.id.tip_txt2)!!.setText(R.string.add_device_device_bind_by_yourself)
                findViewById<ImageView>(R.id.img_fail_type)!!.setImageResource(R.drawable.iot_add_zhanyongbg)
                findViewById<TextView>(R.id.next)!!.setGone()
            }
            BindFailed.BIND_BY_OTHER -> {
                findViewById<TextView>(R.id.tip_txt2)!!.setText(R.string.add_device_bound_to_other_notice)
                findViewById<ImageView>(R.id.img_fail_type)!!.setImageResource(R.drawable.iot_add_bangdingbg)
                findViewById<TextView>(R.id.next)!!.setGone()
            }
            BindFailed.OTHER -> {
                findViewById<TextView>(R.id.tip_txt3)!!.setText(R.string.add_device_iot_bind_failed_tip)
                findViewById<ImageView>(R.id.img_fail_type)!!.setImageResource(R.drawable.iot_add_chaoshi)
            }
        }
    }

    /**
     * Action 0 routes through onBackPressed so that the left title button asks for the same
     * confirmation. Action 2 opens the OPTION1 popup rather than a help page. Other values are
     * ignored.
     */
    override fun onTitleAction(action: Int) {
        when (action) {
            //导航栏左键
            0 -> onBackPressed()

            //导航栏右键
            2 -> {
                PopWindowFactory().showMoreOptions(this, PopWindowFactory.PopWindowType.OPTION1)
            }
            else -> {
            }
        }
    }


    /**
     * Only the right button ends the add flow through DeviceAddManager.finish. The cancel button
     * has no listener and does not call finish.
     */
    override fun onBackPressed() {
        val dialog = LCAlertDialog.Builder(this)
            .setTitleRes(R.string.add_device_confrim_to_quit)
            .setMessageRes(R.string.add_device_not_complete_tip)
            .setLeftButtonRes(R.string.common_cancel, null)
            .setRightButtonRes(R.string.device_manager_exit, object : LCAlertDialog.AlertButtonListener {
                override fun onButtonClick(alertDialog: LCAlertDialog, which: Int, validateCheck: Boolean) {
                    DeviceAddManager.finish()
                }
            })
            .create()
        dialog.show(supportFragmentManager, "")
    }
}
