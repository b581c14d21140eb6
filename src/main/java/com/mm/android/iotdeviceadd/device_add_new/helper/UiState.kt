/*
 * Sealed set of screen states. Loading and Empty are singletons, and Success carries mutable data.
 * Error bundles a cause with an optional code, which defaults to 0, plus a description and a
 * reminder.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import com.mm.android.iotdeviceadd.device_add_new.base.ErrorReminder

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<T>(var data: T? = null) :UiState<T>()
    data class Error(val cause: Throwable? = null, val errorCode:Int = 0, val errorDesc:String?=null, val errorReminder:ErrorReminder?=null) :UiState<Nothing>()
    object Empty : UiState<Nothing>()
}
