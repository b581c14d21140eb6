/*
 * Wraps a suspend lambda so that calling the object runs it and returns its result.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

private class MutableTaskBuilderLaunchTask(private val that: suspend () -> Any?) {
    suspend operator fun invoke(): Any? {
        return that()
    }
}
