package com.mm.android.iotdeviceadd.device_add_new.helper

/**
 * One task whose result is turned by mapper into what the screen shows.
 */
class OneTaskMapBuilder<T, R> {
    var task: (suspend () -> T?)? = null
    var mapper: ((T) -> R)? = null
}
