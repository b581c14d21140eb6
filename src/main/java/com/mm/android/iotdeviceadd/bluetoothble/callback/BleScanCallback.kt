/*
 * Scan progress: whether scanning started, each matching device once, then the full list at
 * timeout.
 */
package com.mm.android.iotdeviceadd.bluetoothble.callback

import com.mm.android.iotdeviceadd.bluetoothble.data.BleDevice

abstract class BleScanCallback {
    abstract fun onScanStarted(success: Boolean)

    open fun onScanning(bleDevice: BleDevice) {}

    abstract fun onScanFinished(scanResultList: List<BleDevice>)
}
