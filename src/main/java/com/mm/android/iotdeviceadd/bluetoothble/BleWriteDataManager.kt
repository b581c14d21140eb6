/*
 * Builds the request frames written to the device. Each frame starts with two command bytes and a
 * third byte that equals the number of parameters appended after it: 0 for the device-info
 * request, 1 for the public key, and 2 for Wi-Fi settings. Each parameter goes through
 * BleDataUtil.writeCommonParmDataNotEncrypt with a two-byte type and its value. No encryption is
 * applied to any frame here.
 */
package com.mm.android.iotdeviceadd.bluetoothble

import com.mm.android.iotdeviceadd.bluetoothble.utils.BleDataUtil
import com.mm.android.iotdeviceadd.bluetoothble.utils.HexUtil
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.security.interfaces.ECPublicKey

object BleWriteDataManager {

    /**
     * 获取设备信息
     * 0x0010
     *
     * @return 需要写入的数据
     */
    fun getDeviceInfo(): ByteArray {
        // The frame is only the header bytes 00 10 00, with no parameters.
        val byteOutSendAll = ByteArrayOutputStream()
        val dataOuput = DataOutputStream(byteOutSendAll)
        try {
            dataOuput.writeByte(0x00)
            dataOuput.writeByte(0x10)
            dataOuput.writeByte(0x00)
        } catch (e: IOException) {
            // Errors are only logged, and the bytes written so far are still returned.
            e.printStackTrace()
        }
        return byteOutSendAll.toByteArray()
    }

    /**
     * 协商密钥
     * 0x0001
     *
     * @param publicKey 公钥，发送X Y拼接后的数据
     * @return 需要写入的数据
     */
    fun sendECPublicKey(publicKey: ECPublicKey): ByteArray {
        val byteOutSendAll = ByteArrayOutputStream()
        val dataOuput = DataOutputStream(byteOutSendAll)
        try {
            val x = publicKey.w.affineX
            val y = publicKey.w.affineY
            dataOuput.writeByte(0x00)
            dataOuput.writeByte(0x01)
            dataOuput.writeByte(0x01)
            // 坐标按曲线长度补齐前导0
            val hexLength = (publicKey.params.curve.field.fieldSize + 7) / 8 * 2
            BleDataUtil.writeCommonParmDataNotEncrypt(dataOuput, 0x00, 0x03, HexUtil.hexStringToBytes("${x.toString(16).padStart(hexLength, '0')}${y.toString(16).padStart(hexLength, '0')}"))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return byteOutSendAll.toByteArray()
    }

    /**
     * 配网（设置WIFI）
     * 0x0011
     *
     * @param ssid 需要配网的wifi信息
     * @param password 需要配网的wifi密码
     * @return 需要写入的数据
     */

    fun setWifiConfig(ssid: String, password: String): ByteArray {
        val byteOutSendAll = ByteArrayOutputStream()
        val dataOuput = DataOutputStream(byteOutSendAll)
        try {
            dataOuput.writeByte(0x00)
            dataOuput.writeByte(0x11)
            dataOuput.writeByte(0x02)
            // The SSID is sent as type 00 01 and the password as type 00 02; both are UTF-8 bytes
            // and are not encrypted.
            BleDataUtil.writeCommonParmDataNotEncrypt(dataOuput, 0x00, 0x01, ssid.toByteArray())
            BleDataUtil.writeCommonParmDataNotEncrypt(dataOuput, 0x00, 0x02, password.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return byteOutSendAll.toByteArray()
    }
}
