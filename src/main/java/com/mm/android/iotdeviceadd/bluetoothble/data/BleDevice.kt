package com.mm.android.iotdeviceadd.bluetoothble.data

import android.bluetooth.BluetoothDevice
import java.io.Serializable

/**
 * A scanned device: its advertising record, the product id it advertises, and the add state the list
 * shows (0 not connected, 1 connecting, 2 failed, 3 added).
 */
class BleDevice(
    @Transient val device: BluetoothDevice?,
    val rssi: Int = 0,
    val scanRecord: ByteArray? = null,
    var pid: String? = null,
    var status: Int = 0,
    var check: Boolean = false
) : Serializable {
    val mac: String? get() = device?.address
    val name: String? get() = device?.name
    val key: String get() = (name ?: "") + (mac ?: "")
}
