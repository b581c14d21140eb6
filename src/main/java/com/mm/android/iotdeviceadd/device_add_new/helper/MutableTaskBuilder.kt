package com.mm.android.iotdeviceadd.device_add_new.helper

/**
 * Any number of tasks; the completion gets their results in the order the tasks were given.
 */
class MutableTaskBuilder {
    private var completion: ((List<Any?>) -> Unit)? = null

    fun onCompletion(block: (List<Any?>) -> Unit) {
        completion = block
    }

    fun completionOf(): ((List<Any?>) -> Unit)? = completion
}
