package com.mm.android.iotdeviceadd.common

/**
 * Outcome of work run off the main thread: the result, a CommonException the device or cloud
 * answered with, or any other failure.
 */
abstract class AsyncResponseCallBack<T> {
    abstract fun onSuccess(t: T)

    open fun onDataError(e: CommonException) = onError(e)

    abstract fun onError(e: Throwable)
}
