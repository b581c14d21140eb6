/*
 * Turns one suspend call into a Flow that emits a single value, and wraps its collection with
 * ViewModel detach and attach calls plus error reporting.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

inline fun <T> flowWith(crossinline block: suspend () -> T): Flow<T> = flow { emit(block()) }

fun <T> flowWithIO(block: suspend () -> T): Flow<T> = flowWith(block).flowOn(Dispatchers.IO)

/**
 * With no flowOn here, the block runs in whatever context collects the flow.
 */
fun <T> flowWithMain(block: suspend () -> T): Flow<T> = flowWith(block)

fun <T> Flow<T>.toLiveData(viewModel: ViewModel?): Flow<T> = this
    .onStart {
        viewModel?.detachStore()
    }
    .onCompletion {
        // Runs after success, failure or cancellation, so attachStore follows every started
        // collection; upstream errors then go to catch and are reported, not rethrown.
        viewModel?.attachStore()
    }
    .catch { e ->
        ErrorReporter(e).reportBusinessError()
    }
