package com.mm.android.iotdeviceadd.bluetoothble.utils

/**
 * Hex text for BLE frames: logging, advertising data and key halves.
 */
object HexUtil {
    /** "0A 1B ..." (with spaces) or "0A1B..." in upper case; "" for null. */
    @JvmStatic
    fun formatHexString(data: ByteArray?, addSpace: Boolean = false): String {
        if (data == null || data.isEmpty()) {
            return ""
        }
        return data.joinToString(if (addSpace) " " else "") { String.format("%02X", it.toInt() and 0xff) }
    }

    /** Bytes of a hex text; empty when it is empty or of odd length. */
    @JvmStatic
    fun hexStringToBytes(hex: String?): ByteArray {
        val text = hex?.replace(" ", "") ?: return ByteArray(0)
        if (text.length % 2 != 0) {
            return ByteArray(0)
        }
        return ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /** The UTF-8 text a hex string encodes, e.g. "414243" gives "ABC". */
    @JvmStatic
    fun hexStr2Str(hex: String): String = String(hexStringToBytes(hex), Charsets.UTF_8)
}
