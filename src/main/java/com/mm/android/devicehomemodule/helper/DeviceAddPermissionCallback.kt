/*
 * Opens the add-device screen through ARouter once the permission is granted, passing the stored
 * isScan flag under the device_add_is_sacn extra.
 */
package com.mm.android.devicehomemodule.helper

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.mobilecommon.base.PermissionCallback

class DeviceAddPermissionCallback(private val isScan: Boolean, private val activity: Activity) : PermissionCallback {

    override fun onPermissionGranted() {
        ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity")
            .withBoolean("device_add_is_sacn", isScan).navigation(activity)
    }
}
