package com.mm.android.iotdeviceadd.bluetoothble.scan

/**
 * What a scan keeps (devices advertising this product id) and how long it runs.
 */
class BleScanRuleConfig private constructor(val specificData: String?, val scanTimeOut: Long) {
    class Builder {
        private var specificData: String? = null
        private var scanTimeOut = 10000L

        fun setSpecificData(data: String?) = apply { specificData = data }

        fun setScanTimeOut(timeOut: Long) = apply { scanTimeOut = timeOut }

        fun build() = BleScanRuleConfig(specificData, scanTimeOut)
    }
}
