/*
 * Helpers for validating and parsing dotted IPv4 strings, trimming text to a UTF-8 byte budget,
 * scoring password strength and stripping characters from Wi-Fi passwords. The functions keep no
 * state; checkSameSegment builds on getIpV4Value, which builds on getIpV4Bytes.
 */
package com.mm.android.iotdeviceadd.common.utils

import android.text.TextUtils
import java.nio.charset.Charset
import java.util.regex.Pattern

object RegexUtils {
    /**
     * 是否是同网段
     */
    fun checkSameSegment(ip1: String, ip2: String, mask: String): Boolean {
        val maskInt = getIpV4Value(mask)
        val ipInt1 = getIpV4Value(ip1)
        val ipInt2 = getIpV4Value(ip2)
        return ipInt1 and maskInt == ipInt2 and maskInt
    }

    /**
     * 检测是否ipv4
     */
    fun filterIpv4(str: String): Boolean {
        // Each of the four parts matches 250-255, 200-249, or an optional 0 or 1 followed by one
        // or two digits; matches() needs the whole string to fit, so any surrounding text fails.
        val ipv4 =
            "((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}"
        val pattern = Pattern.compile(ipv4)
        val matcher = pattern.matcher(str)
        return matcher.matches()
    }

    /**
     * 过滤输入框utf-8字节码长度
     */
    fun getInputText(str: String, maxLength: Int): String {
        val bytes = str.toByteArray(Charset.forName("UTF-8"))
        // A string already under the byte limit returns unchanged; otherwise whole characters are
        // appended until the next one would push the UTF-8 total past maxLength, e.g. two 3-byte
        // characters with maxLength 4 keep only the first.
        if (bytes.size < maxLength) {
            return str
        }
        var total = 0
        val sb = StringBuilder()
        for (i in str.indices) {
            // Skips the low half of a surrogate pair, because codePointAt on the high half already
            // produced the full character, so a pair is never split.
            if (i > 0 && Character.isLowSurrogate(str[i]) && Character.isHighSurrogate(str[i - 1])) continue
            val c = String(Character.toChars(str.codePointAt(i)))
            val b = c.toByteArray(Charset.forName("UTF-8"))
            total += b.size
            if (total > maxLength) {
                break
            }
            sb.append(c)
        }
        return sb.toString()
    }

    fun getIpV4Bytes(ipOrMask: String): ByteArray {
        return try {
            val separators = ("\\.").toRegex()
            val strings = ipOrMask.split(separators).toTypedArray()
            val ipV4 = ByteArray(strings.size)
            for (j in strings.indices) {
                // Each dotted part is masked to its low 8 bits; a part that does not parse as an
                // int makes the whole call return four zero bytes.
                ipV4[j] = (strings[j].toInt() and 0xFF).toByte()
            }
            ipV4
        } catch (e: java.lang.Exception) {
            ByteArray(4)
        }
    }

    /**
     * 解析ip地址
     */
    fun getIpV4Value(ipOrMask: String): Int {
        val bytes = getIpV4Bytes(ipOrMask)
        // Packs the four bytes big-endian, masking each to 0..255 first so sign extension does not
        // spill into the upper bits.
        return bytes[0].toInt() and 0xFF shl 24 or
                (bytes[1].toInt() and 0xFF shl 16) or
                (bytes[2].toInt() and 0xFF shl 8) or
                (bytes[3].toInt() and 0xFF)
    }

    /**
     * 获取密码强度
     *
     * @return 0-空，1-弱，2-中、3-强
     */
    fun getPasswordLevel(pwd: String): Int {
        var level = 0
        if (TextUtils.isEmpty(pwd)) {
            return level
        }

        //密码长度
        level += if (pwd.length < 8) { //无分数
            0
        } else if (pwd.length in 8..16) { //20
            20
        } else { //25
            25
        }

        //大小写字母，数字数目以及符号
        var numNum = 0
        var charUCNum = 0 //大写
        var charLCNum = 0 //小写
        var symbolNum = 0 //其他
        for (chara in pwd.toCharArray()) {
            if (chara in 'a'..'z') { //小写字母
                charLCNum++
            } else if (chara in 'A'..'Z') { //大写字母
                charUCNum++
            } else if (chara in '0'..'9') { //数字
                numNum++
            } else {
                // Anything outside ASCII letters and digits, including spaces and non-Latin
                // characters, counts as a symbol.
                symbolNum++
            }
        }

        //数字等的数量
        level += if (numNum > 1) { //大于1个，20
            20
        } else if (numNum > 0) { //大于0个，10
            10
        } else {
            0
        }
        level += if (charUCNum > 0 && charLCNum > 0) { //大小写都有，20
            20
        } else if (charUCNum > 0 || charLCNum > 0) { // 大写或者小写，10
            10
        } else {
            0
        }
        level += if (symbolNum > 1) {
            25
        } else if (symbolNum > 0) {
            10
        } else {
            0
        }

        //有几种组合
        var a = 0
        if (numNum > 0) {
            a++
        }
        if (charUCNum > 0) {
            a++
        }
        if (charLCNum > 0) {
            a++
        }
        if (symbolNum > 0) {
            a++
        }
        level += when (a) {
            2 -> 2
            3 -> 3
            4 -> 5
            else -> 0
        }

        //返回强度级别
        return if (level in 50..69) {
            2
        } else if (level in 1..49) {
            1
        } else if (level > 69) {
            3
        } else {
            0
        }
    }

    fun wifiPwdFilter(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val e: Regex = "[\u2E80-\uA4CF]".toRegex()
        val f: Regex = "[\uF900-\uFAFF]".toRegex()
        val g: Regex = "[\uFE30-\uFE4F]".toRegex()
        var i = 0
        while (i < str.length) {
            val item: String = str.substring(i, i + 1)
            if (item.matches(e) || item.matches(f) || item.matches(g)) {
                // Every occurrence of the first matching character is removed, then the function
                // recurses and scans the shorter string from the start until nothing matches.
                return wifiPwdFilter(str.replace(item, ""))
            }
            i++
        }
        return str
    }
}
