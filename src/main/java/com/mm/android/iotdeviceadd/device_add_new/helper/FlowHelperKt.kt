/*
 * Moves a flow's upstream emission and operators onto Dispatchers.IO, while collection stays in
 * the caller's context.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

fun <T> Flow<T>.flowOnIo(): Flow<T> = flowOn(Dispatchers.IO)
