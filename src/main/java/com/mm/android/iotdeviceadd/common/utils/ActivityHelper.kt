package com.mm.android.iotdeviceadd.common.utils

import android.app.Activity

object ActivityHelper {
    /**
     * Always returns null, so callers must handle a missing activity.
     */
    fun getCurrentActivity(): Activity? {
        return null
    }
}
