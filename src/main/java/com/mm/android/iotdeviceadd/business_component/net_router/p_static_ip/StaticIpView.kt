package com.mm.android.iotdeviceadd.business_component.net_router.p_static_ip

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The static IP screen: whether the router got online, and its state after it. */
interface StaticIpView : IotAddView {
    fun onVerifyResult(verifyResult: Boolean)

    fun onRouterState(state: String)

    fun onError(throwable: Throwable)

    fun onCloseRequest(requestCode: Int) {}

    fun showVerifyResult(result: Boolean) = onVerifyResult(result)

    fun showRouterStatus(state: String) = onRouterState(state)

    fun showError(e: Throwable) = onError(e)
}
