package com.mm.android.devicehomemodule.helper

import android.app.Activity
import c.a.a.a.c.a_2
import com.mm.android.mobilecommon.base.PermissionCallback

/**
 * Opens the device add screen and passes the scan flag on, once the requested permission is
 * granted.
 */
class DeviceAddPermissionCallback(private val isScan: Boolean, private val activity: Activity) : PermissionCallback() {

    override fun onPermissionGranted() {
        a_2.c().a("/DeviceAddModule/activity/DeviceAddActivity")
            .I("device_add_is_sacn", isScan).A(activity)
    }
}
