/*
 * A private selection callback that does nothing, for places needing a (Boolean) -> Unit.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

private object OnSelectNoOp : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {

    }

}
