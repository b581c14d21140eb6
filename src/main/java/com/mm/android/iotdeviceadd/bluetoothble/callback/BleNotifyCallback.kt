/*
 * Receives the result of enabling notifications, then each notified value, on the main thread.
 */
package com.mm.android.iotdeviceadd.bluetoothble.callback

import com.mm.android.iotdeviceadd.bluetoothble.exception.BleException

abstract class BleNotifyCallback {
    abstract fun onNotifySuccess()

    abstract fun onNotifyFailure(exception: BleException)

    abstract fun onCharacteristicChanged(fioReceiveData: ByteArray)
}
