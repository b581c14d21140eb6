/*
 * Holds optional callbacks, one per UI state, and dispatch routes a UiState to the matching
 * callback. Callbacks that are unset are skipped.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

class StateObserver<T> {
    var onSuccess: ((T) -> Unit)? = null
    var onLoading: (() -> Unit)? = null
    var onEmpty: (() -> Unit)? = null
    var onError: ((Throwable?) -> Unit)? = null
    /**
     * dispatch never invokes onRetry or onCancel; they are only stored here.
     */
    var onRetry: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun dispatch(state: UiState<T>) {
        when (state) {
            is UiState.Success<*> -> onSuccess?.invoke(state.data as T)
            is UiState.Loading -> onLoading?.invoke()
            is UiState.Empty -> onEmpty?.invoke()
            is UiState.Error -> onError?.invoke(state.cause)
        }
    }

    companion object {

    }
}
