/*
 * Runs the builder's second task, giving null when secondTask is unset.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

internal class TwoTaskBuilderLaunchTaskTwo(private val outer:TwoTaskBuilder) {
    suspend operator fun invoke():Any? {
        return outer.secondTask?.invoke()
    }
}
