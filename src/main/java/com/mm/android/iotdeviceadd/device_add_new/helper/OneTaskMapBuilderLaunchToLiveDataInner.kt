/*
 * Invokes the builder's task, returning null when no task is set.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

internal class OneTaskMapBuilderLaunchToLiveDataInner(private val outer: OneTaskMapBuilder<*, *>) {
    suspend operator fun invoke(): Any? {
        return outer.task?.invoke()
    }

}
