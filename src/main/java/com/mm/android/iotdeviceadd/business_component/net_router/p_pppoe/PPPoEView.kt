package com.mm.android.iotdeviceadd.business_component.net_router.p_pppoe

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The PPPoE account screen: the dial-up's outcome and the router's state after it. */
interface PPPoEView : IotAddView {
    fun onVerifyResult(success: Boolean)

    fun handleGuideState(state: String)

    fun showError(error: Throwable)

    fun onCloseRequested(closeCode: Int) {}
}
