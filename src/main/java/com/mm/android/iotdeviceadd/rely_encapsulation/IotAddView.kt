package com.mm.android.iotdeviceadd.rely_encapsulation

import com.lc.stl.mvp.MvpConnectorProvider

/**
 * A screen of the add flow, as its presenter sees it.
 */
interface IotAddView : MvpConnectorProvider {
    /** The answer of a dialog the screen showed. */
    fun onDialogResult(i: Int) {}
}
