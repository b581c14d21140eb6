package com.mm.android.iotdeviceadd.common.utils

import android.app.Activity
import com.lc.base.util.ActivityStack

object ActivityHelper {
    /**
     * The activity on top (null when none is open), so callers must handle a missing activity.
     */
    fun getCurrentActivity(): Activity? {
        return ActivityStack.getTopActivity()
    }
}
