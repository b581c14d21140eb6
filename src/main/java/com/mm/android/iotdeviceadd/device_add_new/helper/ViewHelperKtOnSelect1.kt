package com.mm.android.iotdeviceadd.device_add_new.helper

/**
 * No-op selection callback; the flag is ignored.
 */
private object ViewHelperKtOnSelect1 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {

    }

}
