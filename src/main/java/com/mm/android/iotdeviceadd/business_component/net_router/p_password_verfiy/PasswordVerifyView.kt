/*
 * The two outcomes reported to the screen after the entered admin password has been checked.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The router's admin password check. */
interface PasswordVerifyView : IotAddView {
    fun onVerifySucceeded()

    fun onVerifyFailed(e: Throwable)
}
