package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.lifecycle.h0

/**
 * Both extensions have empty bodies, so calling them changes nothing.
 */
fun h0.attachStore() {
}

fun h0.detachStore() {
}
