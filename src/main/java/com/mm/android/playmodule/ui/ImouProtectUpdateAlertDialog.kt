/*
 * Shows a dialog that cannot be closed with the back key or by touching outside it, and resizes it
 * for the current orientation each time it resumes. The caller must call setChannel before the
 * view is created, because onCreateView reads the channel once to decide whether the AI-detection
 * tip and button label appear. setLorreNoPassFlag and setOnDismissListener only need to be called
 * before the related click or dismiss happens. The "learn more" button opens a web page for the
 * channel and keeps the dialog open. The OK button may send a device update and then dismisses the
 * dialog. On dismiss, the dialog reports a "dataUpgrade" call for the channel and then forwards
 * the event to the caller's listener.
 */
package com.mm.android.playmodule.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.mobilecommon.base.BaseDialogFragment
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.VasRight
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.oemconfigmodule.app.OemAppInitializer
import com.mm.android.playmodule.R
import com.mm.android.playmodule.service.DeviceRecordService
import com.mm.android.unifiedapimodule.ProviderLocator

class ImouProtectUpdateAlertDialog :
    BaseDialogFragment(),
    View.OnClickListener {
    /**
     * Null until setChannel is called; while it is null, both buttons skip their channel work and
     * the dismiss report is skipped.
     */
    private var channel: DHChannel? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Created with the fragment and used by both onDismiss and the OK button.
     */
    private val eventReporter = DeviceRecordService()

    //是否支持 AI检测设置
    private var aiDetectionSupported = false
    private var lorreNoPassFlag = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.dialog_imou_protect_update,
            null as ViewGroup?
        )
        val okBtn: TextView = view.findViewById<TextView>(R.id.ok_btn)!!
        val learnBtn: TextView = view.findViewById<TextView>(R.id.learn_more_btn)!!
        val tvDetectTip: TextView = view.findViewById<TextView>(R.id.tv_detect_tip)!!
        okBtn.setOnClickListener(this)
        learnBtn.setOnClickListener(this)

        // The support check runs once here, so a later setChannel does not change the tip or the
        // button label.
        aiDetectionSupported = isRightSupported(VasRight.VasSupportRight.RightType.humanAlarmStrategy)
        tvDetectTip.visibility = if (aiDetectionSupported) View.VISIBLE else View.GONE
        okBtn.setText(
            if (aiDetectionSupported) R.string.play_live_stream_ai_detection_settings_button else R.string.common_i_know
        )

        // 屏蔽返回键
        dialog!!.setOnKeyListener({ di, i, event ->
            isBackKeyEvent(di, i, event)
        })
        return view
    }

    /**
     * Returns true for both the down and up events of the back key, so the dialog never handles
     * back itself; every other key returns false and passes through.
     */
    private fun isBackKeyEvent(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        return i == KeyEvent.KEYCODE_BACK
    }

    /**
     * The channel report runs before the caller's listener, and only when a channel was set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        channel?.let {
            eventReporter.initDeviceLogin(
                it.deviceId,
                "",
                it.channelId,
                "dataUpgrade",
                null,
                null
            )
        }
        dismissListener?.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the size follows the orientation in effect at that moment.
        updateWindowLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Together with the back-key listener, this leaves the OK button as the only way in this
        // class to close the dialog.
        this.dialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Does nothing when the activity is missing or finishing.
     */
    private fun updateWindowLayout() {
        if (null != activity && !(activity as Activity).isFinishing) {
            var attributes: WindowManager.LayoutParams? = null
            // A missing dialog or window throws from the !! here; the exception is caught,
            // attributes stays null and the layout is skipped.
            try {
                attributes = dialog!!.window!!.attributes
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (attributes != null) {
                // The offset scales with density: a density of 3.0 gives y = -(100 * 3 / 3) = -100
                // px.
                attributes.y = -(100.0f * ScreenUtils.getDensity(activity) / 3.0f).toInt()
                val metrics = context?.resources?.displayMetrics
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        // Portrait on a 1080x2340 screen gives width 4*1080/5 = 864 and height
                        // 2*2340/3 = 1560.
                        attributes.width = 4 * metrics!!.widthPixels / 5
                        attributes.height = 2 * metrics.heightPixels / 3
                    }

                    Configuration.ORIENTATION_LANDSCAPE -> {
                        // Landscape width is based on heightPixels, the shorter side here:
                        // 2340x1080 gives width 864 and height 864.
                        attributes.width = 4 * metrics!!.heightPixels / 5
                        attributes.height = 4 * metrics.heightPixels / 5
                    }

                    else -> {
                        attributes.width = 4 * metrics!!.widthPixels / 5
                        attributes.height = 4 * metrics.heightPixels / 5
                    }
                }
                // The window only picks up the changed parameters when they are assigned back
                // here.
                this.dialog!!.window!!.attributes = attributes
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.learn_more_btn -> {
                // With no channel this click does nothing, and the dialog stays open.
                channel?.let {
                    val h5Url = ProviderLocator.getWebViewUrlProvider().getLearnMoreUrl()
                    // The flag is "" until setLorreNoPassFlag is called, then "true" or "false".
                    val url = "$h5Url?lorrenoPaasFlag=$lorreNoPassFlag"
                    LogUtils.info("306862", url)
                    // The request code 0 is passed with the activity, but this class does not
                    // handle any result from it.
                    ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                        .withString("WEBTITLE", "")
                        .withString("url", url)
                        .withBoolean("isTitleFollowHTML", true)
                        .withString("DEVICE_SNCODE", it.deviceId)
                        .withString("CHANNEL_INDEX", it.channelId)
                        .withBoolean("HELP", OemAppInitializer.getInstance().isHelpSupported() && !ProviderLocator.getUserProvider().isHelpRestricted())
                        .withString("TITLE", activity!!.resources.getString(R.string.common_help))
                        .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                        .navigation(activity, 0)
                }
            }

            R.id.ok_btn -> {
                // Only sends the update when AI detection was found supported in onCreateView;
                // otherwise OK simply closes.
                aiDetectionSupported.takeIf { it }?.let {
                    // 设置为ai检测设置
                    channel?.let {
                        // Reads the device from the cache by the channel's deviceId, then passes
                        // its vendor, access type, abilities and channel count along with the
                        // channel's own ability.
                        val device =
                            ProviderLocator.getDeviceCacheManager().getDevice(it.deviceId)
                        eventReporter.modifyDeviceInfo(
                            ProviderLocator.getUserProvider().getUserId(),
                            it.deviceId,
                            it.channelId,
                            "",
                            device.vendor,
                            device.accessType,
                            device.ability,
                            it.ability,
                            device.channelNum.toString(),null
                        )
                    }
                }
                // The dialog is dismissed whether or not the update ran; dismissAllowingStateLoss
                // avoids the exception that dismiss throws after the host has saved its state.
                dismissAllowingStateLoss()
            }
        }

    }

    /**
     * @param rightType 点支持能力
     * @return boolean
     */
    fun isRightSupported(rightType: VasRight.VasSupportRight.RightType): Boolean {
        // Returns false when there is no channel, and also when the channel has no entry for
        // rightType.
        channel ?: return false
        return channel!!.getVasRight(rightType)?.isCurrentSupport ?: false
    }

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        this.dismissListener = dismissListener
    }

    fun setChannel(channel: DHChannel?) {
        this.channel = channel
    }

    fun setLorreNoPassFlag(flag: Boolean) {
        lorreNoPassFlag = flag.toString()
    }

}
