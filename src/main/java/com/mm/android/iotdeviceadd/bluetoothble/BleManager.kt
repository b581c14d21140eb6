/*
 * Keeps one shared instance holding a scanner and one BleBluetooth per device key. scan filters
 * advertisements by product id and reports the collected list on the main looper after the rule's
 * scanTimeOut. connect replaces any earlier connection with the same key and wraps it in a
 * timeout-and-retry loop. notify, write and disconnect then find that connection by key. init must
 * run before connect, and splitWriteNum is read only when a connection is created. destroy cancels
 * every pending timer and closes every connection.
 */
package com.mm.android.iotdeviceadd.bluetoothble

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import com.mm.android.iotdeviceadd.bluetoothble.bluetooth.BleBluetooth
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleGattCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleNotifyCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleScanCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleWriteCallback
import com.mm.android.iotdeviceadd.bluetoothble.data.BleDevice
import com.mm.android.iotdeviceadd.bluetoothble.exception.BleException
import com.mm.android.iotdeviceadd.bluetoothble.scan.BleScanRuleConfig
import com.mm.android.iotdeviceadd.bluetoothble.utils.BleLog
import com.mm.android.iotdeviceadd.bluetoothble.utils.BleLruHashMap
import com.mm.android.iotdeviceadd.bluetoothble.utils.ScanRecordDecodeUtil

/**
 * The phone's BLE side of Bluetooth provisioning: scans for devices that advertise a product id,
 * and keeps one GATT connection per device for notify and write.
 */
@SuppressLint("MissingPermission")
class BleManager private constructor() {
    /**
     * Set by init. connect fails at once with ERROR_CODE_OTHER while this is null.
     */
    private var app: Application? = null
    /**
     * The Builder's defaults are no product id filter and a 10000 ms scan.
     */
    private var scanRule = BleScanRuleConfig.Builder().build()
    /**
     * Connections keyed by BleDevice.key, which is the device name followed by its MAC. notify,
     * write and the disconnect calls only reach devices that connect put here.
     */
    private val connections = BleLruHashMap<String, BleBluetooth>(7)
    /**
     * The scan-end task, connect timeouts and retry delays are all posted here. That lets destroy
     * cancel them together with removeCallbacksAndMessages(null).
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Non-null only while a scan is running, so destroy knows which system callback to stop.
     */
    private var scanCallback: ScanCallback? = null

    /** Tries a failed connect again this many times, waiting interval ms between tries. */
    var reConnectCount = 0
        private set
    var reConnectInterval = 0L
        private set
    /**
     * Per attempt, in ms. Each retry gets its own full window.
     */
    var connectOverTime = 10000L
        private set
    /**
     * Copied into each new BleBluetooth, so a change applies only to later connects.
     */
    var splitWriteNum = BleBluetooth.PACKET_SIZE
        private set
    var operateTimeout = 5000L
        private set

    fun init(app: Application) {
        this.app = app
    }

    /**
     * Like the other setters, returns this so calls can be chained.
     */
    fun enableLog(enable: Boolean) = apply { BleLog.isPrint = enable }

    fun setReConnectCount(count: Int, interval: Long) = apply {
        reConnectCount = count
        reConnectInterval = interval
    }

    fun setConnectOverTime(time: Long) = apply { connectOverTime = time }

    fun setSplitWriteNum(num: Int) = apply { splitWriteNum = num }

    fun setOperateTimeout(time: Long) = apply { operateTimeout = time }

    fun initScanRule(config: BleScanRuleConfig) {
        scanRule = config
    }

    /** Collects the devices whose advertised product id is the rule's, then reports them when the time is up. */
    fun scan(callback: BleScanCallback) {
        // No adapter (no Bluetooth) or a switched-off adapter leaves the scanner null.
        val scanner = BluetoothAdapter.getDefaultAdapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner
        if (scanner == null) {
            callback.onScanStarted(false)
            return
        }
        val found = LinkedHashMap<String, BleDevice>()
        val rule = scanRule
        val systemCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val record = result.scanRecord?.bytes ?: return
                val pid = ScanRecordDecodeUtil.hasPid(record)
                // && binds tighter than ||. So a device is dropped when it advertises no product
                // id, or when the rule names a non-empty id that differs. With a null or empty
                // rule id, every device with some product id is kept.
                if (pid.isEmpty() || !rule.specificData.isNullOrEmpty() && pid != rule.specificData) {
                    return
                }
                val device = BleDevice(result.device, result.rssi, record, pid)
                // put returns the previous entry, so onScanning fires only on a key's first
                // sighting. Later sightings replace the stored device but keep its place in the
                // list.
                if (found.put(device.key, device) == null) {
                    callback.onScanning(device)
                }
            }
        }
        scanCallback = systemCallback
        scanner.startScan(systemCallback)
        callback.onScanStarted(true)
        // Ends the scan after scanTimeOut. If destroy runs first, the task is removed and
        // onScanFinished never comes.
        main.postDelayed({
            scanner.stopScan(systemCallback)
            scanCallback = null
            callback.onScanFinished(found.values.toList())
        }, rule.scanTimeOut)
    }

    fun connect(bleDevice: BleDevice, callback: BleGattCallback) {
        val context = app
        if (context == null) {
            callback.onConnectFail(bleDevice, BleException(BleException.ERROR_CODE_OTHER, "BleManager not initialised"))
            return
        }
        // Closes an older connection under the same key so two GATT clients never compete for one
        // device.
        connections.remove(bleDevice.key)?.destroy()
        val bluetooth = BleBluetooth(bleDevice, splitWriteNum)
        connections[bleDevice.key] = bluetooth
        // Starting with reConnectCount tries left gives reConnectCount + 1 attempts in all. For
        // example, count 2 gives up to three attempts, each bounded by connectOverTime, with
        // reConnectInterval between them.
        connect(context, bluetooth, callback, reConnectCount)
    }

    /** A connect that fails or does not finish within connectOverTime is tried again while tries are left. */
    private fun connect(context: Application, bluetooth: BleBluetooth, callback: BleGattCallback, triesLeft: Int) {
        // Per attempt. Whichever of the timeout and the failure callback comes first sets this,
        // and the other then does nothing.
        var done = false
        val timeout = Runnable {
            if (!done) {
                done = true
                // Closes the half-open GATT before a retry reuses the same BleBluetooth, which
                // stays in connections.
                bluetooth.destroy()
                if (triesLeft > 0) {
                    main.postDelayed({ connect(context, bluetooth, callback, triesLeft - 1) }, reConnectInterval)
                } else {
                    callback.onConnectFail(bluetooth.bleDevice, BleException(BleException.ERROR_CODE_TIMEOUT, "connect timed out"))
                }
            }
        }
        bluetooth.connect(context, object : BleGattCallback() {
            override fun onStartConnect() = callback.onStartConnect()

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException) {
                // Stops the timer so the attempt is not failed a second time.
                main.removeCallbacks(timeout)
                // Needed when connectGatt returns null. Failure is then reported inside
                // bluetooth.connect before the timer is posted, and the later timer finds done
                // already true.
                if (done) {
                    return
                }
                done = true
                if (triesLeft > 0) {
                    main.postDelayed({ connect(context, bluetooth, callback, triesLeft - 1) }, reConnectInterval)
                } else {
                    callback.onConnectFail(bleDevice, exception)
                }
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: android.bluetooth.BluetoothGatt, status: Int) {
                main.removeCallbacks(timeout)
                done = true
                callback.onConnectSuccess(bleDevice, gatt, status)
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: android.bluetooth.BluetoothGatt, status: Int) =
                callback.onDisConnected(isActiveDisConnected, device, gatt, status)
        })
        // Posted after bluetooth.connect returns, so a synchronous failure cannot cancel it; the
        // done flag covers that case.
        main.postDelayed(timeout, connectOverTime)
    }

    /**
     * Fails at once when the key has no connection. Otherwise the connection reports the outcome.
     */
    fun notify(bleDevice: BleDevice, serviceUuid: String, characteristicUuid: String, callback: BleNotifyCallback) {
        val bluetooth = connections[bleDevice.key]
        if (bluetooth == null) {
            callback.onNotifyFailure(BleException(BleException.ERROR_CODE_OTHER, "device not connected"))
        } else {
            bluetooth.notify(serviceUuid, characteristicUuid, callback)
        }
    }

    fun write(bleDevice: BleDevice, serviceUuid: String, characteristicUuid: String, data: ByteArray?, callback: BleWriteCallback) {
        val bluetooth = connections[bleDevice.key]
        if (bluetooth == null) {
            callback.onWriteFailure(BleException(BleException.ERROR_CODE_OTHER, "device not connected"))
        } else {
            bluetooth.write(serviceUuid, characteristicUuid, data, callback)
        }
    }

    /**
     * False when the key has no connection or services were never discovered.
     */
    fun isConnected(bleDevice: BleDevice): Boolean = connections[bleDevice.key]?.isConnected == true

    /**
     * The entry stays in connections; only destroy empties the map.
     */
    fun disconnect(bleDevice: BleDevice) {
        connections[bleDevice.key]?.disconnect()
    }

    fun disconnectAllDevice() {
        connections.values.forEach { it.disconnect() }
    }

    fun clearCharacterCallback(bleDevice: BleDevice) {
        connections[bleDevice.key]?.clearCharacterCallback()
    }

    /** Stops a running scan and closes every connection. */
    fun destroy() {
        // Asks for the adapter again, since the scanner used by scan is not kept.
        scanCallback?.let { BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(it) }
        scanCallback = null
        // With null, removes every pending task of this handler: scan end, timeouts and retries.
        main.removeCallbacksAndMessages(null)
        connections.values.forEach { it.destroy() }
        connections.clear()
    }

    companion object {
        val instance = BleManager()

        /**
         * The val instance already produces a JVM getter named getInstance. Renaming this function
         * avoids a clash of JVM signatures, so Java calls it obtainInstance().
         */
        @JvmName("obtainInstance")
        fun getInstance(): BleManager = instance
    }
}
