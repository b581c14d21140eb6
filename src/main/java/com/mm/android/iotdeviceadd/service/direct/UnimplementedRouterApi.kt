package com.mm.android.iotdeviceadd.service.direct

import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice
import java.util.ArrayList
import java.util.HashMap

class UnimplementedRouterApi: DirectDeviceService {
    override fun login(userName: String, password: String): String {
        TODO("Not yet implemented")
    }

    override fun initDevice(initDevice: InitDevice): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * NotImplementedError is an Error, not an Exception, so callers that catch only Exception will
     * not stop it.
     */
    override fun request(service: String, inputData: HashMap<String, String>): String {
        TODO("Not yet implemented")
    }

    override fun getState(): String {
        TODO("Not yet implemented")
    }

    override fun checkAppVersion(appVersion: String): Boolean {
        TODO("Not yet implemented")
    }

    override fun queryRefs(refs: ArrayList<String>): String {
        TODO("Not yet implemented")
    }

    override fun send(inputData: HashMap<String, Any>, service: String): String {
        TODO("Not yet implemented")
    }
}
