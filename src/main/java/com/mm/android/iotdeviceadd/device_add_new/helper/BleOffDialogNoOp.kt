/*
 * A shared function object that takes no arguments and does nothing when invoked.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

object BleOffDialogNoOp : () -> Unit {
  override fun invoke() = Unit
}
