/*
 * Carries a failure code and text through the BLE callbacks. The three codes tell timeouts, GATT
 * status failures and other failures apart.
 */
package com.mm.android.iotdeviceadd.bluetoothble.exception

import java.io.Serializable

/**
 * Why a BLE step failed.
 */
open class BleException(val code: Int, val description: String?) : Serializable {
    override fun toString() = "BleException{code=$code, description=$description}"

    companion object {
        const val ERROR_CODE_TIMEOUT = 100
        const val ERROR_CODE_GATT = 101
        const val ERROR_CODE_OTHER = 102
    }
}
