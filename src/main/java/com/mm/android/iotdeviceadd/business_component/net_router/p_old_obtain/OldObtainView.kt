package com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The steps that read the broadband account from the old router. */
interface OldObtainView : IotAddView {
    fun setCredentials(user: String, password: String)

    fun onStateChanged(state: String)

    fun onFailure(e: Throwable)

    fun onResult(result: Boolean)
}
