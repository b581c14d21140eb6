/*
 * Shows an upgrade prompt for one device channel and decides whether that prompt is due. Callers
 * set the device and channel with setDevice and setChannelId before they call
 * shouldShowUpgradeDialog or show the dialog. Both paths use one preference key built from the
 * device id and the channel id; onCreateView writes the current time under that key, and the check
 * reads it back. The device's upgrade pop info supplies the title, the text and a repeat interval
 * in hours, where "0" means the prompt shows every time and cannot be put off. Update opens the
 * cloud-upgrade settings and Not Now plays the channel's video; both then dismiss the dialog.
 */
package com.mm.android.devicehomemodule.views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mm.android.devicehomemodule.R
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper
import com.mm.android.mobilecommon.base.BaseDialogFragment
import com.mm.android.mobilecommon.common.Constants
import com.mm.android.mobilecommon.device.DeviceUtils
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.utils.PreferenceHelper
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.mobilecommon.utils.StringUtils

class DeviceUpdateAlertDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Both fields stay null until set. Without a device, the view keeps its layout text and no
     * show time is stored.
     */
    private var device: DHDevice? = null
    private var channelId: String? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mobile_common_checks_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.dialog_device_update, null)
        val tvTitle: TextView = rootView.findViewById<TextView>(R.id.tv_title)!!
        val tvMessage: TextView = rootView.findViewById<TextView>(R.id.tv_message)!!
        val updateBtn: TextView = rootView.findViewById<TextView>(R.id.update_btn)!!
        val notNowBtn: TextView = rootView.findViewById<TextView>(R.id.not_now_btn)!!
        updateBtn.setOnClickListener(this)
        notNowBtn.setOnClickListener(this)
        notNowBtn.visibility = View.VISIBLE
        device?.let {
            val pHelper = PreferenceHelper.getInstance(activity)
            // Records when the prompt was shown. shouldShowUpgradeDialog reads this same key, so
            // the key format must match in both places. A null channelId becomes the text "null"
            // in the key.
            pHelper.putLong(
                "DEVICE_UPGRADE_DIALOG_TIME_" + it.getDeviceId() + "_" + channelId,
                System.currentTimeMillis()
            )
            val upgradePopInfo = it.getUpgradePopInfo()
            if (upgradePopInfo != null) {
                // Title and content are replaced only together; if either one is empty, both keep
                // the layout's text.
                if (!TextUtils.isEmpty(
                        upgradePopInfo.getPopTitle()
                    ) && !TextUtils.isEmpty(upgradePopInfo.getPopContent())
                ) {
                    tvTitle.text = upgradePopInfo.getPopTitle()
                    tvMessage.text = upgradePopInfo.getPopContent()
                }
                // With interval "0" the prompt repeats every time, so Not Now is hidden. INVISIBLE
                // keeps the button's space in the layout.
                if ("0" == upgradePopInfo.upgradePopInterval) {
                    notNowBtn.visibility = View.INVISIBLE
                }
            }
        }
        // Returning true for KEYCODE_BACK consumes the back key, so it does not close the dialog;
        // other keys are not consumed.
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        })
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The window size is worked out again from the current orientation each time the dialog
        // resumes.
        updateDialogSize()
    }

    /**
     * Returns without resizing if the activity is gone or finishing, or if the window attributes
     * cannot be read; an exception from a missing dialog or window is caught and logged.
     */
    private fun updateDialogSize() {
        val act: Activity = activity ?: return
        if (act.isFinishing) {
            return
        }
        var params: WindowManager.LayoutParams? = null
        try {
            params = dialog!!.window!!.attributes
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (params == null) {
            return
        }
        // Moves the window up by a third of 100 density-scaled pixels; at density 3.0 that is 100
        // px, so y = -100.
        val screenHeight = 100 * ScreenUtils.getDensity(act) / 3.0f
        params.y = (-screenHeight).toInt()
        val dm = context!!.resources.displayMetrics
        val configuration: Configuration = resources.configuration
        val ori: Int = configuration.orientation
        // Landscape swaps the metrics: width comes from heightPixels and height from widthPixels,
        // each at 4/5. Portrait uses 4/5 of the width and 4/7 of the height, e.g. a 1080x2340
        // screen gives 864x1337.
        when (ori) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                params.width = 4 * dm.heightPixels / 5
                params.height = 4 * dm.widthPixels / 5
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                params.width = 4 * dm.widthPixels / 5
                params.height = 4 * dm.heightPixels / 7
            }
            else -> {
                params.width = 4 * dm.widthPixels / 5
                params.height = 4 * dm.heightPixels / 5
            }
        }
        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Returns false when there is no device, for shared or restricted devices, and when no
     * interval is set. It returns true for interval "0" (compared ignoring case). Otherwise it
     * returns true only after more than the interval in hours has passed since the stored show
     * time.
     */
    fun shouldShowUpgradeDialog(context: Context?): Boolean {
        val device: DHDevice = device ?: return false
        if (device.isShare) {
            return false
        }
        if (DeviceUtils.isRestrictedDevice(device)) {
            return false
        }
        val upgradePopInfo = device.upgradePopInfo
        if (upgradePopInfo != null && !TextUtils.isEmpty(upgradePopInfo.upgradePopInterval)) {
            val strInterval = upgradePopInfo.upgradePopInterval
            if ("0".equals(strInterval, true)) {
                return true
            }
            // A non-numeric interval throws in here, is logged, and the method returns false.
            // Example: "24" gives 86,400,000 ms.
            try {
                // interval is given in hours
                val interval =
                    Integer.parseInt(strInterval).toLong() * 60 * 60 * 1000
                val pHelper = PreferenceHelper.getInstance(context)
                // If no time is stored, the default -1 makes the elapsed time larger than any
                // non-negative interval, so the first check returns true.
                val lastTime = pHelper.getLong(
                    "DEVICE_UPGRADE_DIALOG_TIME_" + device.deviceId + "_" + channelId,
                    -1L
                )
                // The comparison is strict: exactly one interval after the last show is not yet
                // due.
                if (System.currentTimeMillis() - lastTime > interval) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Must be called before the view is created; a later call does not change a view that is
     * already built.
     */
    fun setDevice(dhDevice: DHDevice?) {
        device = dhDevice
    }

    fun setChannelId(mChannelId: String?) {
        channelId = mChannelId
    }

    override fun onClick(v: View) {
        val id: Int = v.id
        if (id == R.id.update_btn) {
            // Update needs a device; without one the click does nothing and the dialog stays open.
            val mDevice: DHDevice = device ?: return
            DeviceHomeHelper.startAutoUpdateSettings(
                activity,
                mDevice.deviceId,
                channelId,
                DeviceHomeHelper.ChildType.CHANNEL,
                Constants.DeviceSettingType.DEV_CLOUD_UPGRADE
            )
            dismissAllowingStateLoss()
        } else if (id == R.id.not_now_btn) {
            // A missing or non-numeric channelId falls back to channel 0, e.g. "3" plays channel 3
            // and "abc" plays channel 0.
            val channel: Int = if (StringUtils.isNumeric(channelId)) {
                channelId!!.toInt()
            } else {
                0
            }
            DeviceHomeHelper.playDeviceVideo(activity, device, channel)
            dismissAllowingStateLoss()
        }
    }
}
