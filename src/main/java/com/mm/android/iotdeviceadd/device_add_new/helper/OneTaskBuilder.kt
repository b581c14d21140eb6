/*
 * Builds and runs one suspend task that returns a value, either in a ViewModel's scope or as a
 * LiveData of UiState. Callers set the task and success callback through task() and onSuccess()
 * before launching, while the start, error and finally callbacks come from TaskCallbacks. Both
 * paths run the task on the IO dispatcher and give only non-null results to the success callback.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description: 带有返回值的构造者
 */
class OneTaskBuilder<T>(
    private var task: (suspend () -> T?)? = null,
    private var onSuccess3: ((T) -> Unit)? = null
) : TaskCallbacks() {

    fun launchOnUI(viewModel: ViewModel) {
        viewModel.viewModelScope.launch {
            onStart?.invoke()
            try {
                // the task runs on IO; a null result skips the success callback
                withContext(Dispatchers.IO) { task?.invoke() }?.let { onSuccess3?.invoke(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                // When no error callback is set, the exception goes to ErrorReporter instead.
                onError?.invoke(e) ?: ErrorReporter(e).reportBusinessError()
            } finally {
                onFinally?.invoke()
            }
        }
    }

    fun onSuccess(block: ((T) -> Unit)?) {
        this.onSuccess3 = block
    }

    fun task(task: suspend () -> T?) {
        this.task = task
    }

    /**
     * Observers see Loading first, then Success or Error, then Empty after the finally callback
     * once the flow completes.
     */
    fun launchToLiveData(): LiveData<UiState<T>> = liveData {
        flow<T?> {
            emit(task?.invoke())
        }.flowOn(Dispatchers.IO)
            .onStart {
                onStart?.invoke()
                this@liveData.emit(UiState.Loading)
            }
            .catch {
                LogUtils.f("316661", it.stackTraceToString())
                this@liveData.emit(
                    UiState.Error(it)
                )
            }
            .onCompletion {
                onFinally?.invoke()
                this@liveData.emit(UiState.Empty)
            }
            .collect { value ->
                value?.let { onSuccess3?.invoke(it) }
                // Success is emitted even for a null result, so observers may receive a null
                // value.
                this@liveData.emit(UiState.Success(value))
            }
    }
}
