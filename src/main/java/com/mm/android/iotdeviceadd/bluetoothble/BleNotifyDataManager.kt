/*
 * Reassembles device notifications that arrive split across several BLE packets into one message.
 * A packet is handled only if its first byte is 0xD0; byte 1 gives the packet kind, and the
 * payload starts at byte 3. Payloads are appended to a single buffer that persists between calls
 * until an end packet or single packet returns the whole message and resets the state. The buffer
 * is shared through one lazily created instance and assembleData is not synchronized, so packets
 * must be fed in arrival order.
 */
package com.mm.android.iotdeviceadd.bluetoothble

import com.mm.android.iotdeviceadd.bluetoothble.utils.BleLog
import com.mm.android.iotdeviceadd.bluetoothble.utils.HexUtil
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

class BleNotifyDataManager {
    /**
     * Writes through this stream go into mReadByteOutAll, so toByteArray and reset act on the same
     * bytes.
     */
    private val mReadOutputAll: DataOutputStream
    private val mReadByteOutAll: ByteArrayOutputStream = ByteArrayOutputStream()
    private var mIsStart = false

    init {
        mReadOutputAll = DataOutputStream(mReadByteOutAll)
    }

    /**
     * Clears the buffer and the start flag after a complete message or an IO failure.
     */
    private fun initToolData() {
        mReadByteOutAll.reset()
        mIsStart = false
    }

    /**
     * 处理~分包数据
     */
    fun assembleData(dataInfo: ByteArray): ByteArray? {
        try {
            // Packets shorter than the 3-byte header are ignored.
            if (dataInfo.size < 3) {
                return null
            }
            val dataHex = HexUtil.formatHexString(dataInfo, true).split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()
            val data = dataHex[0].toInt(16)
            if (0xD0 == data) {
                val packageNumber = dataHex[1].toInt(16)
                val receivedData = dataInfo.copyOfRange(3, dataInfo.size)
                when (packageNumber) {
                    // A start packet opens a message; if a message was already open, its
                    // unfinished bytes are discarded first.
                    1 -> {
                        if (mIsStart) {
                            mReadByteOutAll.reset()
                        }
                        mIsStart = true
                        mReadOutputAll.write(receivedData)
                    }
                    2 -> {
                        mReadOutputAll.write(receivedData)
                    }
                    // For example, D0 01 xx A B followed by D0 04 xx C returns A B C. An end
                    // packet with no open message drops the buffered bytes and returns null.
                    4 -> {
                        if (mIsStart) {
                            mIsStart = false
                            mReadOutputAll.write(receivedData)
                            val allData = mReadByteOutAll.toByteArray()
                            BleLog.i("bleTest initToolData()清除缓存1")
                            BleLog.i("bleTest 最后得到的数据为===  " + HexUtil.formatHexString(allData, true))
                            initToolData()
                            return allData
                        } else {
                            mReadByteOutAll.reset()
                        }
                    }
                    // A single-packet message drops any open partial message and returns this
                    // payload on its own.
                    5 -> {
                        if (mIsStart) {
                            mReadByteOutAll.reset()
                        }
                        mReadOutputAll.write(receivedData)
                        val allData = mReadByteOutAll.toByteArray()
                        BleLog.i("bleTest initToolData()清除缓存1")
                        BleLog.i("bleTest 最后得到的数据为===  " + HexUtil.formatHexString(allData, true))
                        initToolData()
                        return allData
                    }
                }
            }
        } catch (e: IOException) {
            // On a write failure the partial message is discarded and null is returned.
            e.printStackTrace()
            initToolData()
            BleLog.i("bleTest initToolData()清除缓存2")
        }
        return null
    }

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { BleNotifyDataManager() }
    }
}
