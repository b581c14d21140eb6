/*
 * Logs a BusinessExceptionWrapper through LogUtils and ignores any other throwable; the report
 * never marks the error as handled.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import com.mm.android.mobilecommon.utils.LogUtils

class ErrorReporter(private val throwable: Throwable) {

    fun reportBusinessError(): Boolean {
        when (throwable) {
            is BusinessExceptionWrapper -> {
                LogUtils.log("316661", throwable.toString())
            }
        }
        // Always false, so the LiveData launcher still emits UiState.Error after logging.
        return false
    }

}
