/*
 * Drives one device's GATT client from connect to close. connectGatt feeds the system callbacks to
 * coreCallback, which posts each event to the main thread. A connection counts as established only
 * once service discovery succeeds; a drop before that is reported as a connect failure. write
 * splits data into packets and sends one at a time, and each write acknowledgement sends the next.
 * packets and packetIndex are shared between write and coreCallback, so a new write restarts that
 * sequence.
 */
package com.mm.android.iotdeviceadd.bluetoothble.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleGattCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleNotifyCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleWriteCallback
import com.mm.android.iotdeviceadd.bluetoothble.data.BleDevice
import com.mm.android.iotdeviceadd.bluetoothble.exception.BleException
import java.util.UUID

/**
 * One GATT connection: connect and discover services, switch on a notify characteristic, write a
 * message in packets of packetSize bytes. Callbacks arrive on the main thread.
 */
@SuppressLint("MissingPermission")
class BleBluetooth(val bleDevice: BleDevice, private val packetSize: Int = PACKET_SIZE) {
    private val main = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var gattCallback: BleGattCallback? = null
    private var notifyCallback: BleNotifyCallback? = null
    private var writeCallback: BleWriteCallback? = null
    private var packets: List<ByteArray> = emptyList()
    private var packetIndex = 0
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var activeDisconnect = false
    var isConnected = false
        private set

    fun connect(context: Context, callback: BleGattCallback): BluetoothGatt? {
        gattCallback = callback
        activeDisconnect = false
        callback.onStartConnect()
        // autoConnect false asks for a direct connection instead of waiting for the device to
        // appear.
        gatt = bleDevice.device?.connectGatt(context, false, coreCallback)
        // Reported synchronously, before connect returns.
        if (gatt == null) {
            callback.onConnectFail(bleDevice, BleException(BleException.ERROR_CODE_GATT, "connectGatt gave no gatt"))
        }
        return gatt
    }

    fun notify(serviceUuid: String, characteristicUuid: String, callback: BleNotifyCallback) {
        notifyCallback = callback
        val characteristic = characteristic(serviceUuid, characteristicUuid)
        val g = gatt
        // Fails when there is no GATT or no such characteristic, or the local stack refuses to
        // enable notifications.
        if (g == null || characteristic == null || !g.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(BleException(BleException.ERROR_CODE_OTHER, "notify characteristic not found"))
            return
        }
        val descriptor = characteristic.getDescriptor(CLIENT_CONFIG)
        // Without the configuration descriptor there is nothing to write to the device, so local
        // enabling counts as success.
        if (descriptor == null) {
            callback.onNotifySuccess()
            return
        }
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        // Reports refusal at once. An accepted write is answered later in onDescriptorWrite.
        if (!g.writeDescriptor(descriptor)) {
            callback.onNotifyFailure(BleException(BleException.ERROR_CODE_OTHER, "descriptor write refused"))
        }
    }

    fun write(serviceUuid: String, characteristicUuid: String, data: ByteArray?, callback: BleWriteCallback) {
        writeCallback = callback
        writeCharacteristic = characteristic(serviceUuid, characteristicUuid)
        if (data == null || data.isEmpty() || writeCharacteristic == null) {
            callback.onWriteFailure(BleException(BleException.ERROR_CODE_OTHER, "nothing to write or no characteristic"))
            return
        }
        // For example, 45 bytes with packetSize 20 give packets of 20, 20 and 5 bytes.
        packets = data.toList().chunked(packetSize).map { it.toByteArray() }
        packetIndex = 0
        writeNextPacket()
    }

    private fun writeNextPacket() {
        // Only one packet is in flight; the next is sent from onCharacteristicWrite after this one
        // is acknowledged.
        val characteristic = writeCharacteristic ?: return
        characteristic.value = packets[packetIndex]
        if (gatt?.writeCharacteristic(characteristic) != true) {
            writeCallback?.onWriteFailure(BleException(BleException.ERROR_CODE_OTHER, "characteristic write refused"))
        }
    }

    /**
     * With the callbacks gone, later results are dropped. A multi-packet write also stops, because
     * onCharacteristicWrite returns before sending the next packet.
     */
    fun clearCharacterCallback() {
        notifyCallback = null
        writeCallback = null
    }

    fun disconnect() {
        // Lets the coming disconnect be reported as one this side asked for.
        activeDisconnect = true
        gatt?.disconnect()
    }

    /**
     * Closes at once without waiting for a disconnect event. With gatt null, later notify and
     * write find no characteristic.
     */
    fun destroy() {
        isConnected = false
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        clearCharacterCallback()
        gattCallback = null
    }

    /**
     * Null when there is no GATT, service or characteristic. UUID.fromString throws on a malformed
     * UUID text.
     */
    private fun characteristic(serviceUuid: String, characteristicUuid: String): BluetoothGattCharacteristic? =
        gatt?.getService(UUID.fromString(serviceUuid))?.getCharacteristic(UUID.fromString(characteristicUuid))

    /**
     * System callbacks come on another thread. Posting each one keeps every state change and
     * listener call on the main thread.
     */
    private val coreCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            main.post {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Distinguishes a drop after a completed connection from an attempt that never
                    // reached service discovery.
                    val wasConnected = isConnected
                    isConnected = false
                    g.close()
                    if (wasConnected) {
                        gattCallback?.onDisConnected(activeDisconnect, bleDevice, g, status)
                    } else {
                        gattCallback?.onConnectFail(bleDevice, BleException(BleException.ERROR_CODE_GATT, "gatt status $status"))
                    }
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            main.post {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    isConnected = true
                    gattCallback?.onConnectSuccess(bleDevice, g, status)
                } else {
                    // The disconnect that follows arrives with isConnected still false, so it is
                    // reported as a connect failure.
                    g.disconnect()
                }
            }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            main.post {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback?.onNotifySuccess()
                } else {
                    notifyCallback?.onNotifyFailure(BleException(BleException.ERROR_CODE_GATT, "gatt status $status"))
                }
            }
        }

        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Read before posting, inside the system callback.
            val value = characteristic.value
            main.post { notifyCallback?.onCharacteristicChanged(value) }
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            main.post {
                val callback = writeCallback ?: return@post
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    callback.onWriteFailure(BleException(BleException.ERROR_CODE_GATT, "gatt status $status"))
                    return@post
                }
                // current is 1-based. With 3 packets, the acknowledgements report 1/3, 2/3 and
                // 3/3. After the third, packetIndex is 3 and sending stops.
                callback.onWriteSuccess(packetIndex + 1, packets.size, packets[packetIndex])
                packetIndex++
                if (packetIndex < packets.size) {
                    writeNextPacket()
                }
            }
        }
    }

    companion object {
        /**
         * Default packet size in bytes.
         */
        const val PACKET_SIZE = 20
        /**
         * The descriptor that ENABLE_NOTIFICATION_VALUE is written to in notify.
         */
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
