/*
 * A shared function object with no arguments whose invocation has no effect.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

object LocationPermissionForBleDialogNoOp : () -> Unit {
  override fun invoke() = Unit
}
