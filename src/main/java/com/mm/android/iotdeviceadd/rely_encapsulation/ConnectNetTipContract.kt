package com.mm.android.iotdeviceadd.rely_encapsulation

import android.os.Bundle

/**
 * What the add flow's screens ask of their presenters. Each presenter answers the calls of its
 * own screen; the rest do nothing.
 */
interface ConnectNetTipContract {
    /** Stops the work still running for the screen. */
    fun cancelAllJobs()

    /** The screen's extras, once it is created. */
    fun onCreate(args: Bundle?) {}

    fun loopDeviceInfo(deviceId: String, productId: String, language: String) {}

    fun bindDevice2Cloud(
        deviceId: String, productId: String, longitude: String?, latitude: String?,
        password: String?, timeout: Int, language: String
    ) {}

    fun PPPoELogin(user: String, password: String) {}

    fun getConnectState() {}

    fun getWanIpAndConnect() {}

    fun getWanMode() {}
}
