package com.lc.pip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives picture-in-picture control broadcasts and forwards them to the lifecycle actions.
 */
class PiPControlerPictureInPictureReceiver : BroadcastReceiver() {
    /**
     * Must be assigned before the first broadcast arrives. Reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actions: Lifecycle

    override fun onReceive(context: Context, intent: Intent) {
        if ("pip_control" != intent.action) {
            return
        }
        // A missing extra reads as 0 and, like any other value, is ignored.
        when (intent.getIntExtra("control_type", 0)) {
            1 -> actions.start()
            2 -> actions.stop()
        }
    }

}
