/*
 * Drives Bluetooth LE provisioning of one or more selected devices: it scans, connects to the
 * devices one at a time, turns on notifications, swaps EC public keys to derive a shared secret,
 * then sends encrypted device-info and WiFi commands and reacts to each reply. Control runs from
 * connectDevices through connectCurrentDevice and the GATT callback to enableNotify. Notify
 * success triggers writeCommand(0), and each reply handled in notifyCallback triggers the next
 * write, until the WiFi reply calls handleCheckComplete. Per-device progress lives in index,
 * connectedDevice, the key fields and sharedSecret, which connectCurrentDevice resets before every
 * connection. One main-thread Handler holds both the 20 s timeout and the 2 s step to the next
 * device, so clearing it cancels both.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mm.android.iotdeviceadd.bluetoothble.AESEncryptUtil
import com.mm.android.iotdeviceadd.bluetoothble.BleDataResolveHelper
import com.mm.android.iotdeviceadd.bluetoothble.BleManager
import com.mm.android.iotdeviceadd.bluetoothble.BleNotifyDataManager
import com.mm.android.iotdeviceadd.bluetoothble.BleWriteDataManager
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleGattCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleNotifyCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleScanCallback
import com.mm.android.iotdeviceadd.bluetoothble.callback.BleWriteCallback
import com.mm.android.iotdeviceadd.bluetoothble.data.BleDevice
import com.mm.android.iotdeviceadd.bluetoothble.exception.BleException
import com.mm.android.iotdeviceadd.bluetoothble.scan.BleScanRuleConfig
import com.mm.android.iotdeviceadd.bluetoothble.utils.EccCoder
import com.mm.android.iotdeviceadd.bluetoothble.utils.HexUtil
import com.mm.android.iotdeviceadd.device_add_new.base.AppViewModel
import com.mm.android.iotdeviceadd.device_add_new.entity.GetIotInfoByBindResponse
import com.mm.android.iotdeviceadd.device_add_new.helper.OneTaskBuilder
import com.mm.android.iotdeviceadd.device_add_new.helper.UiState
import com.mm.android.iotdeviceadd.device_add_new.repository.IotModel
import com.mm.android.mobilecommon.utils.Base64Utils
import com.mm.android.mobilecommon.utils.LogUtils

import java.math.BigInteger
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The IotModel is shared state for the whole flow: its device-add info supplies the pid used as
 * AES input and the WiFi credentials, and it receives the pid, SN and token read from the device.
 */
class IotBluetoothConnectViewModel(private val iotModel: IotModel) :
    AppViewModel() {


    /**
     * Devices passed to connectDevices, handled in order by index; its size decides single versus
     * batch mode, and each entry's status is updated in place as that device finishes or fails.
     */
    private val selectedList = mutableListOf<BleDevice>()
    private val addedSns = mutableListOf<String>()//添加后到新的云平台的设备列表


    /**
     * Local key pair, regenerated on every public-key send; the private half is later combined
     * with the peer key to derive sharedSecret.
     */
    private var publicKey: ECPublicKey? = null
    private var privateKey: ECPrivateKey? = null
    /**
     * Peer key built from the device's reply; together with a non-empty sharedSecret it switches
     * incoming notifications to decrypt mode.
     */
    private var otherSideECDHPublicKey: ECPublicKey? = null

    // 通知通道是否已开启
    private var notifySucceeded = false
    // 各设备的连接状态列表
    private val selectedDevicesState = MutableLiveData<UiState<List<BleDevice>>>()

        /**
         * Result stream used in single-device mode: Loading on connect start, Success when the
         * WiFi reply arrives, Error on failure.
         */
        private val connectStatusState = MutableLiveData<UiState<List<BleDevice>>>()

    private var multiBatch = false// 是否批量添加

    // 蓝牙连接的状态管理，比如多个时连到哪个了
    private var index = 0
    /**
     * Device of the current connection; commands are written to it and it is cleared on disconnect
     * only if it still matches the device that callback was created for.
     */
    private var connectedDevice: BleDevice? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Derived key used for AES in both directions; null until the device's public key arrives, and
     * reset for every new device.
     */
    private var sharedSecret: ByteArray? = null
    /**
     * Main-looper handler, so the timeout runnable and the next-device step run on the thread that
     * sets LiveData values.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun generateKeyPair() {
        val keyPair = EccCoder.initKey()
        publicKey = EccCoder.getPublicKey(keyPair)
        privateKey = EccCoder.getPrivateKey(keyPair)
    }

    /**
     * Pending timeout and next-device posts are dropped first so none of them can reconnect after
     * the ViewModel is gone.
     */
    override fun onCleared() {
        handler.removeCallbacksAndMessages(null)
        disconnect()
    }
    fun disconnect() {
        connectedDevice?.let {
            if (BleManager.getInstance().isConnected(it)) {
                BleManager.getInstance().disconnect(it)
            }
        }
    }

    /**
     * Returns the per-device list stream that batch progress and single-device disconnects are
     * posted to, not connectStatusState.
     */
    fun getConnectStatusState(): MutableLiveData<UiState<List<BleDevice>>> {
        return selectedDevicesState
    }

    fun getConnectStatus(): MutableLiveData<UiState<List<BleDevice>>> {
        return connectStatusState
    }

    fun getIndex(): Int {
        return index
    }

    fun getAddedSns(): MutableList<String> {
        return addedSns
    }

    /**
     * Needs notifyCharacteristic, which onConnectSuccess assigns before calling here; the outcome
     * arrives in notifyCallback.onNotifySuccess or onNotifyFailure.
     */
    private fun enableNotify() {
        connectedDevice?.let {
            BleManager.getInstance().notify(
                it, notifyCharacteristic!!.service.uuid.toString(),
                notifyCharacteristic!!.uuid.toString(),
                notifyCallback
            )
        }
    }

    // 通知的回调，返回写入任务的结果 比如等待对方的密钥，身份认证结果等

    private val notifyCallback = object : BleNotifyCallback() {
        // Each chunk is handed to BleNotifyDataManager for reassembly, and a message is only
        // handled once a non-null assembled payload comes back.
        override fun onCharacteristicChanged(fioReceiveData: ByteArray) {
            LogUtils.dOutput("226722 Ble", " onCharacteristicChanged " + HexUtil.formatHexString(fioReceiveData, true))
            var assembleData =
                BleNotifyDataManager.instance.assembleData(fioReceiveData)
            LogUtils.dOutput("226722 Ble", " assembleData :" + HexUtil.formatHexString(assembleData, true))
            if (assembleData != null) {
                // Before the key exchange finishes, replies are plain; after it, the payload is
                // read as Base64 text, decoded, then AES-decrypted with sharedSecret and the pid
                // bytes.
                if (otherSideECDHPublicKey != null && sharedSecret != null && sharedSecret!!.isNotEmpty()) {
                    try {
                        assembleData = AESEncryptUtil.decryptBase64EncodeData(Base64Utils.decode(String(assembleData)), sharedSecret, iotModel.getDeviceAddInfo().pid!!.toByteArray())
                        LogUtils.dOutput("226722 Ble", " assembleData after decrypt:" + HexUtil.formatHexString(assembleData, true))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A payload that fails to decrypt is dropped without changing state, so
                        // the connection stays open until the timeout fires.
                        return
                    }
                }
                var map = BleDataResolveHelper.resolveData(assembleData!!)
                if (map.containsKey("cmdH_cmdL")) {
                    // Reply to command 0: either an error flag, which ends the connection, or the
                    // device's public key.
                    if ("0_1" == map["cmdH_cmdL"]) {
                        //错误返回
                        if (map.containsKey("0_255")) {
                            if ("01" == map["0_255"]) {
                                disconnect()
                                return
                            }
                        }
                        //对方公钥 X、Y
                        if (map.containsKey("0_3")) {
                            val value = map["0_3"]!!
                            // The key must be exactly 128 hex characters: the first 64 give X and
                            // the last 64 give Y, for example 64 hex digits each, or 32 bytes per
                            // coordinate; any other length is ignored and the timeout eventually
                            // fails the device.
                            if (value.length == 128) {
                                val xV = value.substring(0,64)
                                val yV = value.substring(64)
                                otherSideECDHPublicKey = EccCoder.createPublicEncryptionKey(BigInteger(xV,16), BigInteger(yV,16))
                                // Once the secret exists, later notifications are decrypted and
                                // command 16 can be encrypted with it.
                                sharedSecret = EccCoder.getSharedSecretAfterSHA256(privateKey, otherSideECDHPublicKey)
                                if (sharedSecret != null) {
                                    // 发送设备信息
                                    writeCommand(16)
                                } else {
                                    disconnect()
                                }
                            }
                        }
                    } else if ("0_16" == map["cmdH_cmdL"]) {//设备信息的回复
                        //pid
                        if (map.containsKey("0_1")) {
                            // Each field arrives hex-encoded and is turned back into a string
                            // before it is stored on the shared device-add info.
                            var value = map["0_1"]!!
                            value = HexUtil.hexStr2Str(value)
                            iotModel.getDeviceAddInfo().pid = value
                            LogUtils.dOutput("226722 Ble", "pid" + iotModel.getDeviceAddInfo().pid)
                        }
                        //SN
                        if (map.containsKey("0_2")) {
                            var value = map["0_2"]!!
                            value = HexUtil.hexStr2Str(value)
                            iotModel.getDeviceAddInfo().sn = value
                            LogUtils.dOutput("226722 Ble", " DeviceSn:" + iotModel.getDeviceAddInfo().sn)
                        }
                        //TOKEN
                        if (map.containsKey("0_3")) {
                            var value = map["0_3"]!!
                            value = HexUtil.hexStr2Str(value)
                            iotModel.getDeviceAddInfo().token = value
                            LogUtils.dOutput("226722 Ble", " Token:******")
                        }
                        // WiFi is only sent when both pid and SN are present; if the reply lacks
                        // the SN the flow waits until the timeout.
                        if (iotModel.getDeviceAddInfo().pid!!.isNotEmpty() && !iotModel.getDeviceAddInfo().sn.isNullOrEmpty()) {
                            // 发送WiFi信息
                            writeCommand(17)
                        }
                    } else if ("0_17" == map["cmdH_cmdL"]) {//WiFi信息的回复
                        //错误返回
                        if (map.containsKey("0_255")) {
                            if ("01" == map["0_255"]) {
                                disconnect()
                                return
                            }
                        }
                        LogUtils.log(TAG,"蓝牙数据传输完成，去连接云平台")
                        // The WiFi reply ends the Bluetooth exchange; an error flag here
                        // disconnects instead.
                        handleCheckComplete(connectedDevice!!)

                    }

                }
            }
        }

        // The flag stops onConnectSuccess from enabling notifications a second time, and the key
        // exchange starts only once notifications can carry the reply.
        override fun onNotifySuccess() {
            notifySucceeded = true
            // 下发公钥
            writeCommand(0)
            LogUtils.dOutput("226722 Ble", " onNotifySuccess ")
        }

        // A failed notify subscription counts as a failed connection for the current device.
        override fun onNotifyFailure(exception: BleException) {
            notifySucceeded = false
            LogUtils.dOutput("226722 Ble", " onNotifyFailure ")
            connectedDevice?.let {
                handleConnectFailure(it)
            }
        }
    }

    /**
     * Clearing the handler cancels the timeout and any pending next-device step before the failure
     * is recorded.
     */
    private fun handleConnectFailure(it: BleDevice) {
        handler.removeCallbacksAndMessages(null)

        // In batch mode the device gets status 2 and setDeviceStatus moves on; otherwise status 0
        // and an Error are published.
        if (selectedList.size > 1) {
            // 多个连接的情况，设置为错误，连接下一个
            LogUtils.log(TAG, "批量连接失败，去连接下一个")
            setDeviceStatus(it, 2)
        } else {
            // 单个连接失败的情况 设置为0，界面显示添加失败
            selectedList[0].status = 0
            // Empty is published just before Error, so observers receive both values in that
            // order.
            connectStatusState.value = UiState.Empty
            connectStatusState.value = UiState.Error()
        }
    }


    // 连接进度的计时器
    private val runnable = Runnable {
        LogUtils.log(TAG, "蓝牙数据传输超时。。。。。")
        // Fails whichever device index points at, 20 s after connectCurrentDevice started it
        // unless a result cleared the handler first.
        handleConnectFailure(selectedList[index])
    }

    /**
     * Write results are only logged; progress is driven by the notification replies, not by write
     * completion.
     */
    private var writeCallback: BleWriteCallback = object : BleWriteCallback() {
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
            LogUtils.dOutput("226722 Ble", " write success, current: $current total: $total justWrite: ${HexUtil.formatHexString(justWrite, true)}")
        }

        override fun onWriteFailure(exception: BleException) {
            LogUtils.dOutput("226722 Ble", " onWriteFailure :${exception.description!!}")
        }
    }

    /**
     * Command numbers match the flow: 0 sends the public key, 16 device info, 17 WiFi info; any
     * other value does nothing.
     */
    private fun writeCommand(command: Int) {
        connectedDevice ?: return
        when (command) {
            //下发公钥
            0 -> {
                try {
                    generateKeyPair()
                    // BigInteger.toString(16) drops leading zeros, so a coordinate whose top
                    // nibble is zero gives fewer than 64 characters and a total below 128, for
                    // example 63 + 64 = 127.
                    val length = (publicKey!!.w.affineX.toString(16) + publicKey!!.w.affineY.toString(16)).length
                    LogUtils.dOutput("226722 Ble", "PublicKey length = $length" +
                            "\nx:${publicKey!!.w.affineX.toString(16)}" +
                            "\ny:${publicKey!!.w.affineY.toString(16)}")
                    if (length == 128) {
                        BleManager.getInstance().write(connectedDevice!!, writeCharacteristic!!.service.uuid.toString(),
                            writeCharacteristic!!.uuid.toString(), BleWriteDataManager.sendECPublicKey(publicKey!!), writeCallback)
                    } else {
                        // A short key is discarded and the command retried, so only a pair whose
                        // hex coordinates total exactly 128 characters is sent.
                        generateKeyPair()
                        writeCommand(0)
                    }
                } catch (e: Exception) {
                    LogUtils.dOutput("226722 Ble", ""+e)
                }
            }

            //发送设备信息
            16 -> {
                try {
                    // Device info is AES-encrypted with sharedSecret and the pid bytes,
                    // Base64-encoded again, and stripped of newlines before being written as
                    // bytes.
                    val encryptAndBase64Encode = AESEncryptUtil.encryptAndBase64Encode(BleWriteDataManager.getDeviceInfo(),
                        sharedSecret, iotModel.getDeviceAddInfo().pid!!.toByteArray())
                    var deviceInfo = Base64Utils.encode(encryptAndBase64Encode)
                    if (deviceInfo?.contains("\n")!!) {
                        deviceInfo = deviceInfo.replace("\n", "")
                    }
                    LogUtils.dOutput("226722 Ble", "write  deviceInfo: $deviceInfo")
                    BleManager.getInstance().write(connectedDevice!!, writeCharacteristic!!.service.uuid.toString(),
                        writeCharacteristic!!.uuid.toString(), deviceInfo?.toByteArray(),writeCallback)
                } catch (e: Exception) {
                    e.printStackTrace()
                    disconnect()
                }

            }

            //发WiFi信息
            17 -> {
                try {
                    // WiFi credentials come from the shared device-add info and go through the
                    // same encrypt, Base64 and newline removal as command 16.
                    val wifiInfo = BleWriteDataManager.setWifiConfig(
                        iotModel.getDeviceAddInfo().iotSsid,
                        iotModel.getDeviceAddInfo().iotPwd)
                    var wifiInfoEncodeString = AESEncryptUtil.getEncryptAndBase64EncodeString(wifiInfo,
                        sharedSecret!!, iotModel.getDeviceAddInfo().pid!!.toByteArray())
                    if (wifiInfoEncodeString.contains("\n")) {
                        wifiInfoEncodeString = wifiInfoEncodeString.replace("\n", "")
                    }
                    LogUtils.dOutput("226722 Ble", " write wifiInfo: $wifiInfoEncodeString")
                    BleManager.getInstance().write(connectedDevice!!,
                        writeCharacteristic!!.service.uuid.toString(),
                        writeCharacteristic!!.uuid.toString(),
                        wifiInfoEncodeString?.toByteArray(),
                        writeCallback)
                } catch (e: Exception) {
                    e.printStackTrace()
                    disconnect()
                }
            }
        }
    }

    // TODO: 单个连接时，返回connectStatusState，处理UI即可，后续不再处理设备
    // 多个连接时，先连接，连接完在获取云端设备，再处理设备
    // 要有字段标识是否是多个连接的
    private fun connectCurrentDevice() {
        // Start of a fresh attempt for selectedList[index]: the timeout is re-armed and the
        // per-connection key and notify state is reset, so no secret carries over from the
        // previous device.
        val connectDevice = selectedList[index]
        connectedDevice = connectDevice
        handler.removeCallbacksAndMessages(null)
        // 连接时发起计时，防止无法连接时一直停留在连接状态界面
        handler.postDelayed(runnable, 20000)
        // The pid stored for this device is what the AES calls use until the device's info reply
        // overwrites it.
        iotModel.getDeviceAddInfo().pid = connectDevice.pid.toString()
        notifySucceeded = false
        otherSideECDHPublicKey = null
        sharedSecret = null
        BleManager.getInstance().connect(connectDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                if (isSingleDevice()) {
                    connectStatusState.value = UiState.Loading
                }

            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException) {
                if (isSingleDevice()) {
                    connectStatusState.value = UiState.Empty
                }
                LogUtils.log(TAG, "蓝牙连接失败")
                handleConnectFailure(bleDevice!!)
            }

            // Only the service and the two characteristics matched here are used; if any is
            // missing the device is disconnected and the timeout then reports the failure.
            override fun onConnectSuccess(
                bleDevice: BleDevice?,
                gatt: BluetoothGatt,
                status: Int
            ) {
                var isFindService = false //是否发现所需要的服务
                var isWriteChara = false //是否发现写特征码
                var isReadChara = false //是否发现读特征码
                for (service in gatt.services) {
                    LogUtils.dOutput("226722 Ble", " onConnectSuccess get BluetoothGattService: " + service.uuid)
                    if ("0000fdd0-0000-1000-8000-00805f9b34fb" == service.uuid.toString()) {
                        //遍历特征码
                        for (characteristic in service.characteristics) {
                            LogUtils.dOutput("226722 Ble", " onConnectSuccess get BluetoothGattCharacteristic: " + characteristic.uuid)
                            if ("0000fd02-0000-1000-8000-00805f9b34fb" == characteristic.uuid.toString()) {
                                isReadChara = true
                                notifyCharacteristic = characteristic
                            } else if ("0000fd01-0000-1000-8000-00805f9b34fb" == characteristic.uuid.toString()) {
                                isWriteChara = true
                                writeCharacteristic = characteristic
                            }
                        }
                        isFindService = true
                    }
                }
                if (isFindService && isReadChara && isWriteChara) {
                    //当蓝牙已经连接，且有服务十分符合，且有可以读取的特征码时执行
                    if (!notifySucceeded) {//未开启通知 去开启
                        enableNotify()
                    }
                } else {
                    disconnect()
                }
            }

            // In single mode a disconnect at any stage cancels the timeout and republishes the
            // list with status 0 after an Error on the per-device stream.
            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt,
                status: Int
            ) {

                LogUtils.dOutput(TAG, " onDisConnected : status = $status")
                LogUtils.log(TAG, "蓝牙连接断开----  " + connectedDevice!!.status)
                if (isSingleDevice()) {
                    handler.removeCallbacksAndMessages(null)
                    selectedDevicesState.value = UiState.Error()
                    selectedList[0].status= 0
                    selectedDevicesState.value = UiState.Success(selectedList)
                }
                // The identity check keeps a late disconnect from an earlier device from clearing
                // the reference to the device now being handled.
                if (connectedDevice === connectDevice) {
                    connectedDevice = null
                }

                LogUtils.log(TAG, "蓝牙连接断开----  " + device!!.name)
            }

        })

    }

    //是否单个添加
    fun isSingleDevice(): Boolean {
        // An empty list also counts as single, but connectDevices never starts with one.
        return selectedList.size <= 1
    }

    /**
     * 开启蓝牙连接
     */
    fun connectDevices(selectDevices: List<BleDevice>) {
        // Devices are appended rather than replacing the list, and connection always starts at the
        // current index.
        if (selectDevices.isEmpty()) {
            return
        }
        selectedList.addAll(selectDevices)
        if (!isSingleDevice()) {
            multiBatch = true
        }
        connectCurrentDevice()
    }

    fun isMultiBatch() = multiBatch

    // 每个设备检测是否到了 客户云状态
    private fun checkIsOnline(bleDevice: BleDevice) {
        // Runs the lookup and then bindIot in one task, returning the lookup result; the reply's
        // nextStep decides the device's status.
        OneTaskBuilder<GetIotInfoByBindResponse>().apply {
            task {
                val response = iotModel.getIotInfoByBindForBatch()
                iotModel.bindIot()
                response
            }
            onSuccess { response ->
                handler.removeCallbacksAndMessages(null)
                // A reply of "bind" records the device SN in addedSns and sets status 3; any other
                // reply or an error sets status 2.
                if (response?.nextStep == "bind") {
                    iotModel.getDeviceAddInfo().sn?.let { sn -> addedSns.add(sn) }
                    setDeviceStatus(bleDevice, 3)
                } else {
                    setDeviceStatus(bleDevice, 2)
                }
            }
            setErrorCallback {
                setDeviceStatus(bleDevice, 2)
            }
            launchOnUI(this@IotBluetoothConnectViewModel)
        }
    }

    /**
     * Updates the entry at index, publishes the whole list, and schedules the next device after 2
     * s unless index is already the last one; for 3 devices, finishing index 2 posts nothing.
     */
    private fun setDeviceStatus(it: BleDevice, status: Int) {
        selectedList[index].status = status

        selectedDevicesState.value = UiState.Success(selectedList)
        if (index < selectedList.size - 1) {
            handler.postDelayed({
                moveToNextDevice()
            }, 2000)
        }
    }

    /**
     * Disconnects the finished device before advancing index and starting the next connection.
     */
    private fun moveToNextDevice() {
        LogUtils.log(TAG, "未执行完,执行下一个。。。")
        disconnect()
        index += 1
        connectCurrentDevice() // 尝试连接下一个设备
    }



    /**
     * Clearing the handler cancels the timeout because the exchange has finished; only batch mode
     * goes on to the cloud check and the next device.
     */
    private fun handleCheckComplete(it: BleDevice) {
        handler.removeCallbacksAndMessages(null)
        if (isSingleDevice()) {
            BleManager.getInstance().clearCharacterCallback(it)
            connectStatusState.value = UiState.Empty
            connectStatusState.value = UiState.Success(selectedList)
        } else {
            BleManager.getInstance().clearCharacterCallback(it)
            checkIsOnline(it)
        }
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * Lets callers set the flag that decides whether onConnectSuccess enables notifications.
     */
    fun setNotifyReady(notifyReady: Boolean) {
        this.notifySucceeded = notifyReady
    }

    fun isNotifyReady(): Boolean {
        return notifySucceeded
    }

    /**
     * BleManager is destroyed and given a new scan rule built from the current pid with a 3000 ms
     * timeout before scanning starts.
     */
    fun scanDevices(): Flow<List<BleDevice>> {
        BleManager.getInstance().destroy()
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setSpecificData(iotModel.getDeviceAddInfo().pid)
            .setScanTimeOut(3000)
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)

        // The flow stays open through awaitClose until a callback closes it: a finished scan emits
        // the result list once and closes, and a scan that failed to start closes after 3 s
        // without emitting.
        return callbackFlow {
            BleManager.getInstance().scan(object : BleScanCallback() {
                override fun onScanStarted(success: Boolean) {
                    viewModelScope.launch {
                        if (!success) {
                            delay(3000)
                            close()
                        }
                    }
                }

                override fun onScanFinished(scanResultList: List<BleDevice>) {
                    viewModelScope.launch {
                        send(scanResultList)
                        close()
                    }
                }
            })
            awaitClose()
        }
    }

    companion object {
        const val TAG = "IotBluetoothConnectViewModel"
    }
}
