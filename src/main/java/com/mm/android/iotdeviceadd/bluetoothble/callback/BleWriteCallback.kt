/*
 * Per-packet progress of a split write, with a 1-based position and total, or a failure.
 */
package com.mm.android.iotdeviceadd.bluetoothble.callback

import com.mm.android.iotdeviceadd.bluetoothble.exception.BleException

abstract class BleWriteCallback {
    abstract fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?)

    abstract fun onWriteFailure(exception: BleException)
}
