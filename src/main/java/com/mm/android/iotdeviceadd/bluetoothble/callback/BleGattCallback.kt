/*
 * Receives one connect attempt's lifecycle: start, then success or failure. After a success, a
 * later disconnect is reported with whether this side asked for it.
 */
package com.mm.android.iotdeviceadd.bluetoothble.callback

import android.bluetooth.BluetoothGatt
import com.mm.android.iotdeviceadd.bluetoothble.data.BleDevice
import com.mm.android.iotdeviceadd.bluetoothble.exception.BleException

abstract class BleGattCallback {
    abstract fun onStartConnect()

    abstract fun onConnectFail(bleDevice: BleDevice?, exception: BleException)

    abstract fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt, status: Int)

    abstract fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt, status: Int)
}
