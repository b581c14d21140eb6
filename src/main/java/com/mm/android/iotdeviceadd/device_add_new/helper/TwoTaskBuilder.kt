package com.mm.android.iotdeviceadd.device_add_new.helper

/**
 * Two tasks run side by side; onResult gets both results once both are done.
 */
class TwoTaskBuilder {
    var firstTask: (suspend () -> Any?)? = null
    var secondTask: (suspend () -> Any?)? = null
    var onResult: ((Any?, Any?) -> Unit)? = null
}
