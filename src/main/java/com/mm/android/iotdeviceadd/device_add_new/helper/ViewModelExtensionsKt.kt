/*
 * Declares attachStore and detachStore as extension functions on any ViewModel, with no arguments.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.lifecycle.ViewModel

fun ViewModel.attachStore() {
}

fun ViewModel.detachStore() {
}
