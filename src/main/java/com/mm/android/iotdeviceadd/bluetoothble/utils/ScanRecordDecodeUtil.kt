/*
 * Walks advertising bytes as a chain of length-prefixed structures, where each length byte counts
 * the bytes after it. It returns the payload of the first structure whose next two bytes are FF
 * and 01, after passing it through HexUtil.hexStr2Str. It returns an empty string when no such
 * structure is found, when the payload is empty, or when an index or parse error occurs.
 */
package com.mm.android.iotdeviceadd.bluetoothble.utils

object ScanRecordDecodeUtil {
    /**
     * 解析蓝牙采集的包中厂商自定义(FF 01)类型的数据
     */
    fun hasPid(scanRecord: ByteArray): String {
        val ss: Array<String>
        val data = HexUtil.formatHexString(scanRecord, true)
        ss = data.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (ss.size < 3) {
            return ""
        }
        try {
            var i = 0
            while (i < ss.size) {
                if ("FF".equals(ss[i + 1], ignoreCase = true) && "01".equals(
                        ss[i + 2],
                        ignoreCase = true
                    )
                ) {
                    val len = Integer.parseInt(ss[i], 16)
                    var posi = i + 3
                    // For the tokens 05 FF 01 AA BB CC, len is 5, so posi runs from 3 up to end 6
                    // and dataStr becomes AABBCC.
                    var end = i + len + 1
                    var dataStr = ""
                    while (posi < end) {
                        dataStr += ss[posi]
                        posi++
                    }
                    if (dataStr.isEmpty()) {
                        return ""
                    }
                    BleLog.i("dataStr before:$dataStr")
                    dataStr = HexUtil.hexStr2Str(dataStr)
                    BleLog.i("dataStr after:$dataStr")
                    return dataStr
                }
                // 长度字段是十六进制
                i += Integer.parseInt(ss[i], 16) + 1
            }
        } catch (e: Exception) {
            // Reading ss[i + 1] past the last token, or a length token that is not hex, ends up
            // here.
            return ""
        }
        return ""
    }
}
