package com.mm.android.iotdeviceadd.service.direct

import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice

/**
 * The device's own service on the LAN: its account, its model services (by number, with their
 * input data) and properties, and the state of its guided set-up.
 * The router API's names (login, request, getState ...) hand on to the same calls.
 */
interface DirectDeviceService {
    fun initAccount(userName: String, password: String): String? = login(userName, password)

    fun initDevice(initDevice: InitDevice): Boolean

    fun invokeService(service: String, inputData: HashMap<String, String>): String? = request(service, inputData)

    fun getGuideConfigState(): String? = getState()

    fun keepAlive(appVersion: String): Boolean = checkAppVersion(appVersion)

    fun getProperties(refs: ArrayList<String>): String? = queryRefs(refs)

    fun invokeServiceUnchecked(inputData: HashMap<String, Any>, service: String): String? = send(inputData, service)

    fun login(userName: String, password: String): String? = initAccount(userName, password)

    fun request(service: String, inputData: HashMap<String, String>): String? = invokeService(service, inputData)

    fun getState(): String? = getGuideConfigState()

    fun checkAppVersion(appVersion: String): Boolean = keepAlive(appVersion)

    fun queryRefs(refs: ArrayList<String>): String? = getProperties(refs)

    fun send(inputData: HashMap<String, Any>, service: String): String? = invokeServiceUnchecked(inputData, service)
}
