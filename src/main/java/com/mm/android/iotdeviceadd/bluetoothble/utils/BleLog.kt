/*
 * Sends debug, error, info and warning messages to android.util.Log under one fixed tag, and drops
 * them when isPrint is false or the message is null.
 */
package com.mm.android.iotdeviceadd.bluetoothble.utils

import android.util.Log

object BleLog {
    private const val defaultTag = "226722 Ble"
    /**
     * This switch is shared by the whole process, so setting it to false silences every method
     * here.
     */
    var isPrint = true
        set(isPrint) {
            field = isPrint
        }

    fun d(msg: String?) {
        if (isPrint && msg != null) {
            Log.d(defaultTag, msg)
        }
    }

    fun e(msg: String?) {
        if (isPrint && msg != null) {
            Log.e(defaultTag, msg)
        }
    }

    fun i(msg: String?) {
        if (isPrint && msg != null) {
            Log.i(defaultTag, msg)
        }
    }

    fun w(msg: String?) {
        if (isPrint && msg != null) {
            Log.w(defaultTag, msg)
        }
    }
}
