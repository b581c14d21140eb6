/*
 * Runs a OneTaskMapBuilder's task inside a liveData block and reports progress as UiState values.
 * It emits Loading first, then Success with the mapped result. If a BusinessExceptionWrapper is
 * thrown and ErrorReporter does not claim it, it emits Error instead.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.lifecycle.LiveDataScope

internal class OneTaskMapBuilderLaunchToLiveData(private val outer: OneTaskMapBuilder<*, *>) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(liveData: LiveDataScope<UiState<Any?>>) {
        liveData.emit(UiState.Loading)
        try {
            val result = OneTaskMapBuilderLaunchToLiveDataInner(outer).invoke()
            // a null result is not mapped
            val data = result?.let { (outer.mapper as ((Any?) -> Any?)?)?.invoke(it) }
            liveData.emit(UiState.Success(data))
        } catch (e: BusinessExceptionWrapper) {
            e.printStackTrace()
            if (!ErrorReporter(e).reportBusinessError()) {
                liveData.emit(UiState.Error(e))
            }
        }
    }
}
