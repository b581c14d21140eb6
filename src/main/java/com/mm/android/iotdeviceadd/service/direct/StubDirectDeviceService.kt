/*
 * Implements DirectDeviceService without any network access; its initDevice always reports
 * success, so initialization needs no device host or client.
 */
package com.mm.android.iotdeviceadd.service.direct

import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice

class StubDirectDeviceService : DirectDeviceService {
    override fun initAccount(userName: String, password: String): String? {
        TODO("Not yet implemented")
    }

    /**
     * Returns true without reading the InitDevice, so a null context or version makes no
     * difference here.
     */
    override fun initDevice(initDevice: InitDevice): Boolean {
        return true
    }

    override fun invokeService(service: String, inputData: HashMap<String, String>): String? {
        TODO("Not yet implemented")
    }

    override fun getGuideConfigState(): String? {
        TODO("Not yet implemented")
    }

    override fun keepAlive(appVersion: String): Boolean {
        TODO("Not yet implemented")
    }

    override fun getProperties(refs: ArrayList<String>): String? {
        TODO("Not yet implemented")
    }

    override fun invokeServiceUnchecked(inputData: HashMap<String, Any>, service: String): String? {
        TODO("Not yet implemented")
    }
}
