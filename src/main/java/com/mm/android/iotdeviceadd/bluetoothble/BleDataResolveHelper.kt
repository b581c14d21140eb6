/*
 * Parses a device reply into a map from string keys to hex strings. The public resolveData splits
 * the bytes into hex tokens and, when the first byte is zero, stores the command as decimal
 * "high_low" under KEY_METHOD_TYPE. The private overload then walks the parameters after the
 * 3-byte header and keys each one by its two type bytes in decimal. The same key, such as "0_1",
 * appears under several commands, so a parameter key is read against the command entry in the same
 * map.
 */
package com.mm.android.iotdeviceadd.bluetoothble

import com.mm.android.iotdeviceadd.bluetoothble.utils.BleLog
import com.mm.android.iotdeviceadd.bluetoothble.utils.HexUtil

object BleDataResolveHelper {
    /**
     * 命令字前两个字节  cmdH_cmdL
     * **/
    const val KEY_METHOD_TYPE = "cmdH_cmdL"

    /**
     * 蓝牙公有错误码  0_255   (公有协议cmdH_cmdLP = 0_255)
     * **/
    const val KEY_COMMON_ERROR = "0_255"
    const val KEY_COMMON_ERROR_SUCCESS = "00"
    const val KEY_COMMON_ERROR_FAIL = "01"

    /**
     * 获取设备信息
     * **/

    const val KEY_METHOD_TYPE_GET_DEVICE_INFO = "0_16"

    const val KEY_METHOD_TYPE_GET_DEVICE_INFO_PID = "0_1"
    const val KEY_METHOD_TYPE_GET_DEVICE_INFO_SN = "0_2"
    const val KEY_METHOD_TYPE_GET_DEVICE_INFO_TOKEN = "0_3"

    /**
     * 获取设备加密
     * **/

    const val KEY_METHOD_TYPE_GET_EC_ENCRYPTION = "0_1"
    const val KEY_METHOD_TYPE_GET_EC_ENCRYPTION_PUBLICKEY = "0_3"

    /**
     * 设置Wifi配置
     * **/

    const val KEY_METHOD_TYPE_SET_WIFI_CONFIG = "0_17"

    fun resolveData(data: ByteArray): HashMap<String, String> {
        val dataMap = HashMap<String, String>()
        //去除分割符再转为数组
        val dataHex = HexUtil.formatHexString(data, true).split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Three bytes or fewer means there is a header and no parameters, so the method returns an
        // empty map.
        if (dataHex.size <= 3) {
            return dataMap
        }
        //命令字首字节
        val dataHeader = dataHex[0]
        // Only replies whose first byte is 0x00 are parsed; any other reply yields an empty map.
        if (dataHeader.toInt(16) == 0) {
            //包头正确  解析包剩余的数据

            dataMap[KEY_METHOD_TYPE] = "${dataHex[0].toInt(16)}_${dataHex[1].toInt(16)}"

            resolveData(dataHex).let {
                dataMap.putAll(it)
            }
        }
        return dataMap
    }


    private fun resolveData(dataHex: Array<String>): HashMap<String, String> {
        //P协议版本
        dataHex[2].toInt(16)
        var leave = dataHex.size - 3
        val dataMap = HashMap<String, String>()
        // Parameters start after the two command bytes and the protocol byte; leave counts the
        // bytes that remain.
        val dataByte = dataHex.copyOfRange(3, dataHex.size)
        var index = 0
        while (index < leave) {
            // Each parameter is a zero high type byte, a low type byte, a length byte, and then
            // that many value bytes; a nonzero first byte ends parsing.
            if (dataByte[index].toInt(16) == 0) {
                if (index + 2 >= leave) {
                    break
                }
                //参数数据长度
                var length = dataByte[index + 2].toInt(16)
                // A truncated parameter stops the loop, and the parameters read before it stay in
                // the map.
                if (length + (index + 3) > leave) {
                    break
                }
                var dataStr = ""
                for (i in index + 3 until length + (index + 3)) {
                    dataStr += dataByte[i]
                }
                BleLog.i("dataStr before:$dataStr")
                //命令标识
                val funcKey = "${dataByte[index].toInt(16)}_${dataByte[index + 1].toInt(16)}"
                // For example, 00 02 02 12 34 stores "0_2" -> "1234" and moves index forward by 5;
                // a repeated key overwrites the earlier value.
                dataMap[funcKey] = "$dataStr"
                index += length + 3
            } else {
                break
            }
        }
        return dataMap

    }
}
