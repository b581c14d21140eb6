package com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The WAN type choice: the outcome of the automatic (DHCP) connection. */
interface ChooseWanConnectView : IotAddView {
    fun onWanStateChanged(s: Int)

    fun onConnectError(e: Throwable)

    fun onFinishRequested(code: Int) {}
}
