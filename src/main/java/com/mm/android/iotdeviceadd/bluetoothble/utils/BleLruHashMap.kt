/*
 * Holds at most MAX_SIZE entries in access order, so a get also makes an entry recent.
 */
package com.mm.android.iotdeviceadd.bluetoothble.utils

import com.mm.android.iotdeviceadd.bluetoothble.bluetooth.BleBluetooth

/***
 * 最近最少使用的map
 */
class BleLruHashMap<K, V>(private val MAX_SIZE: Int) : LinkedHashMap<K, V>(
    Math.ceil(MAX_SIZE / 0.75).toInt() + 1, 0.75f, true
) {
    /**
     * LinkedHashMap calls this after each put. With MAX_SIZE 2, a third put makes size 3, so the
     * least recently used entry is disconnected if it is a BleBluetooth and is then removed.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean {
        if (size > MAX_SIZE && eldest.value is BleBluetooth) {
            (eldest.value as BleBluetooth).disconnect()
        }
        return size > MAX_SIZE
    }

    override fun toString(): String {
        val builder = StringBuilder()
        for ((key, value) in entries) {
            builder.append(String.format("%s:%s ", key, value))
        }
        return builder.toString()
    }
}
