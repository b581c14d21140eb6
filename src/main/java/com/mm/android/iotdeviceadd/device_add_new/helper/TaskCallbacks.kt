/*
 * Base class holding optional task lifecycle callbacks for subclasses. Only the error callback can
 * be replaced from outside, through setErrorCallback.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

abstract class TaskCallbacks(
    protected var onSuccess: (() -> Unit)? = null,
    protected var onError: ((Exception) -> Unit)? = null,
    protected var onFinally: (() -> Unit)? = null
) {
    protected var onStart: (() -> Unit)? = null


    fun setErrorCallback(callback: ((Exception) -> Unit)?) {
        onError = callback
    }
}
