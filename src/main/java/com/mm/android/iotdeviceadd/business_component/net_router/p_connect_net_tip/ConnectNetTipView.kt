package com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/**
 * The connect-the-cable screen: the router's connect state, its WAN mode and how it got online.
 * The presenter's names hand on to the screen's.
 */
interface ConnectNetTipView : IotAddView {
    fun onNetCheckResult(result: Boolean)

    fun onStateResult(result: String)

    fun onWanStateChanged(result: Int)

    fun onPppoeStateChanged(result: Int)

    fun onConnectError(e: Throwable)

    fun onNetError(e: Throwable)

    fun onCloseResult(result: Int) {}

    fun onLoginResult(result: Boolean) = onNetCheckResult(result)

    fun onLoginError(e: Throwable) = onConnectError(e)

    fun onConnectStateResult(state: String) = onStateResult(state)

    fun onWanModeResult(mode: Int) = onWanStateChanged(mode)

    fun onWanIpResult(mode: Int) = onPppoeStateChanged(mode)

    fun showError(e: Throwable) = onNetError(e)
}
