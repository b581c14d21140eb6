/*
 * Extension helpers that collect a Flow, or observe LiveData of UiState, inside an activity's
 * lifecycle. They forward each stage to callbacks set on a StateObserver and can show or hide the
 * activity's loading indicator.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

fun <T> Flow<T>.collect(
    activity: BaseViewModelActivity,
    needLoading: Boolean = false,
    uiStateBuilder: StateObserver<T>.() -> Unit = {}
) {
    val stateObserver = StateObserver<T>().apply(uiStateBuilder)
    // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed.
    activity.lifecycleScope.launch {
        this@collect.onStart {
            if (needLoading) {
                activity.showLoading()
            }
            stateObserver.onLoading?.invoke()
        }.onCompletion {
            if (needLoading) {
                activity.cancelLoading()
            }
            stateObserver.onEmpty?.invoke()
        }.catch {
            stateObserver.onError?.invoke(it)
        }.onEmpty {
            stateObserver.onCancel?.invoke()
        }.collect {
            stateObserver.onSuccess?.invoke(it)
        }
    }
}

fun <T> Flow<T>.collectWithLoading(
    activity: BaseViewModelActivity,
    uiStateBuilder: StateObserver<T>.() -> Unit = {}
) = collect(activity, true, uiStateBuilder)

fun <T> LiveData<UiState<T>>.observeStateWithLoading(
    activity: BaseViewModelActivity,
    uiStateBuilder: StateObserver<T>.() -> Unit
) {
    observe(activity) {
        StateObserver<T>().apply {
            onLoading = {
                activity.showLoading()
            }

            onEmpty = {
                activity.cancelLoading()
            }

            // The caller's builder runs after the defaults are set, so it can replace these
            // loading handlers.
            uiStateBuilder()
        }.dispatch(it)
    }
}
