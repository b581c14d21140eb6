package com.mm.android.iotdeviceadd.device_add_new.repository

/**
 * The local side of the add flow's data; the flow keeps its state in DeviceAddManager's device info.
 */
class IotRepository
