/*
 * A function object that accepts an Intent and does nothing with it when invoked.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import android.content.Intent

object JumpNoOp : (Intent) -> Unit {
  override fun invoke(intent: Intent) = Unit
}
