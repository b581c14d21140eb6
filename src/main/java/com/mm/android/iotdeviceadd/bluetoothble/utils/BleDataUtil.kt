/*
 * Writes unencrypted protocol data to a DataOutputStream in two forms. A common block is header
 * byte 0xD0, a type byte, a one-byte length and the payload. A parameter entry is two id bytes, a
 * one-byte length and the value. The constants below supply the type, command and id values.
 */
package com.mm.android.iotdeviceadd.bluetoothble.utils

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

object BleDataUtil {

    /**
     * 导出common数据块，不加密，用于不需要加密的阶段
     */
    @Throws(IOException::class)
    fun writeCommonDataNotEncrypt(byteArrayStream: ByteArrayOutputStream, outputStream: DataOutputStream, pageType: Int, message: ByteArray) {
        outputStream.writeByte(HEADER_INFO_HEAD) //标记头
        outputStream.writeByte(pageType) //类型state
        // writeByte keeps only the low eight bits of message.size, so the length byte is correct
        // only for payloads of up to 255 bytes; for example, a 3-byte message with type 1 gives D0
        // 01 03 followed by the three bytes.
        outputStream.writeByte(message.size) //有效长度
        outputStream.write(message) //有效数据
    }

    /**
     * 写参数
     */
    @Throws(IOException::class)
    fun  writeCommonParmDataNotEncrypt(outputStream: DataOutputStream, objectIdH: Int, objectIdL: Int, message: ByteArray) {
        // No 0xD0 header is written here, and the length byte is cut to eight bits in the same
        // way.
        outputStream.writeByte(objectIdH)
        outputStream.writeByte(objectIdL)
        outputStream.writeByte(message.size)
        outputStream.write(message)
    }


    //common内容
    const val COMMON_ERROR_CODE = 0xFF //公共的错误码类型

    //包类型
    const val PACKAGE_SEND_TYPE_1 = 1
    const val PACKAGE_SEND_TYPE_2 = 2
    const val PACKAGE_SEND_TYPE_4 = 4
    const val PACKAGE_SEND_TYPE_5 = 5

    //common数据结构数据头标记
    const val HEADER_INFO_HEAD = 0xD0 //这是一个protocol command包的标记头

    const val CMDH_BLE_MODULE = 0x00
    const val CMDL_GET_DEVICEINFO = 0x10
    const val CMDL_GET_DEVICEINFO_PID = 0x01
    const val CMDL_GET_DEVICEINFO_SN = 0x02
    const val CMDL_GET_DEVICEINFO_TOKEN = 0x03
    const val CMDL_COMMON_OBJECT_ID_H = 0x00
    const val CMDL_GET_EC_ENCRYPTION = 0x01
    const val CMDL_GET_EC_ENCRYPTION_PUBLICKEY = 0x03
    const val CMDL_SET_WIFI_CONFIG = 0x11
    const val CMDL_SET_WIFI_CONFIG_SSID = 0x01
    const val CMDL_SET_WIFI_CONFIG_PASSWORD = 0x02
    const val CMDL_SET_WIFI_CONFIG_BSSID = 0x03
    const val CMDL_SET_WIFI_CONFIG_ENCRYPTION = 0x04
}
