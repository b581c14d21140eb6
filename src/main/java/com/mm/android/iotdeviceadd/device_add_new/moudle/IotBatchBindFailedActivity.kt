/*
 * Screen shown when a batch bind fails: it displays the device category icon from
 * DeviceAddManager.deviceInfo and offers next, setup and exit actions. These methods override
 * BaseViewModelActivity hooks. next goes to DeviceAddManager.navigateNext and exit goes to finish.
 * setup opens a more-options popup. Back asks for confirmation before finish, and the right title
 * button opens a help page.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import com.mm.android.iotdeviceadd.dialog.popwindow.PopWindowFactory
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.webview.WebViewDialogFragment
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.jazzyviewpager.Util

class IotBatchBindFailedActivity : BaseViewModelActivity(R.layout.iotadd_ac_batch_bind_failed) {

    companion object{
    }

    override fun initView(rootView: View) {
        findViewById<CommonTitle>(R.id.iotadd_common_title)!!.setIconRight(R.drawable.common_nav_doubt)
        loadSectionIcon()
    }

    /**
     * 展示品类图标
     */
    private fun loadSectionIcon() {
        // When sectionIcon is null nothing is loaded, and the ImageView keeps what the layout
        // sets. Otherwise the image is center-cropped and sized to 120 dp on each side through
        // Util.dpToPx, with iot_icon_default shown as the placeholder.
        DeviceAddManager.deviceInfo.sectionIcon?.let {
            Glide.with(this@IotBatchBindFailedActivity).load(it).centerCrop().override(Util.dpToPx(resources, 120), Util.dpToPx(resources, 120))
                .placeholder(R.drawable.iot_icon_default).into(findViewById<ImageView>(R.id.iv_device_icon)!!)
        }
    }

    /**
     * Action 0 goes through onBackPressed, so the title's left button gets the same quit
     * confirmation. Action 2 shows the help page in a web view dialog. Any other action value does
     * nothing.
     */
    override fun onTitleAction(action: Int) {
        when (action) {
            //导航栏左键
            0 -> onBackPressed()
            //导航栏右键
            2 -> {
                val dialog = WebViewDialogFragment.newInstance("https://helpcenter.example/saas/user/help/io91v4e64st4z068_acvwy3.html")
                dialog.show(supportFragmentManager, "")
            }
            else -> {
            }
        }
    }

    /**
     * Each !! throws if the layout lacks that id. exit ends the add flow directly, without the
     * confirmation dialog that back shows.
     */
    override fun onPreBind() {
        findViewById<TextView>(R.id.next)!!.setOnClickListener {
            DeviceAddManager.navigateNext()
        }
        findViewById<TextView>(R.id.setup)!!.setOnClickListener {
            PopWindowFactory().showMoreOptions(this,PopWindowFactory.PopWindowType.OPTION1)
        }
        findViewById<TextView>(R.id.exit)!!.setOnClickListener {
            DeviceAddManager.finish()
        }
    }

    /**
     * Only the right button calls DeviceAddManager.finish. The cancel button has a null listener
     * and does not end the flow.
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
