package com.mm.android.iotdeviceadd.scheduler

/**
 * Decides whether a device found on the LAN takes part in the add flow (and readies it).
 */
interface DeviceFilter {
    fun <I> check(i: I): Boolean
}
