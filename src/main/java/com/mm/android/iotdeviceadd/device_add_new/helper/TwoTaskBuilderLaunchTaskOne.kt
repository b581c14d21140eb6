/*
 * Runs the builder's first task, giving null when firstTask is unset.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

internal class TwoTaskBuilderLaunchTaskOne(private val outer: TwoTaskBuilder ) {
    suspend operator fun invoke():Any? {
        return  outer.firstTask?.invoke()
    }
}
