/*
 * Starts the add-device flow from a fragment, after first checking the account. If the account
 * provider says an email must be bound, a non-cancelable dialog offers to start the binding with
 * request code 3001, and the add screen is not opened. Otherwise the add activity is opened
 * through ARouter, either at once or, on the scan path, only after the camera permission is
 * granted through DeviceAddPermissionCallback.
 */
package com.mm.android.devicehomemodule.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.devicehomemodule.R
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.unifiedapimodule.ProviderLocator

class DeviceAddHelper2(private val context: Fragment) {

    private val permissionRequester: PermissionHelper = PermissionHelper(context)

    private fun showBindEmailDialog() {
        val alertDialog = LCAlertDialog.Builder(context.activity)
            .setTitleRes(R.string.user_account_info_please_bind_email_for_normal_use)
            .setCancelable(false)
            .setRightButtonRes(R.string.user_account_info_bind) { _, _, _ ->
                ProviderLocator.getAccountProvider().startBindEmail(context.activity, 3001)
            }.create()
        // Throws if the fragment has no fragment manager, for example before it is attached,
        // because of the non-null assertion.
        alertDialog.show(context.fragmentManager!!, alertDialog.javaClass.name)
    }

    //添加设备
    fun startDeviceAdd(activity: Activity, isScan: Boolean) {
        if (ProviderLocator.getAccountProvider().isEmailBindRequired()) {
            showBindEmailDialog()
        } else if (!isScan) {
            ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity")
                .withBoolean("device_add_is_sacn", isScan).navigation(activity)
        } else {
            // Scanning needs the camera, so navigation waits for the callback, which carries the
            // same isScan flag.
            permissionRequester.requestPermissions(
                arrayOf(android.Manifest.permission.CAMERA),
                DeviceAddPermissionCallback(isScan, activity)
            )
        }
    }
}
