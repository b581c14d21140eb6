/*
 * Sends JSON requests over HTTPS to a device host found on the local Wi-Fi network, using the
 * shared IHttpClient from InstanceManager. Each request method reads the host address through
 * getHttpsHostAddress, which throws if none is stored, builds a body with GsonUtils, posts it and
 * logs and rethrows failures. Only login calls WifiHostManager.obtainHostIP; the other calls rely
 * on an address already being stored. Model service and property calls pass their response to
 * checkResponse; code 40000 runs initDevice (login, then account init if login answers 40008) and
 * resends the same body once. keepAlive is the exception: it never rethrows and reports any
 * failure as false.
 */
package com.mm.android.iotdeviceadd.service.direct

import android.content.Context
import android.text.TextUtils
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.common.WifiHostManager
import com.mm.android.iotdeviceadd.common.http.IHttpClient
import com.mm.android.iotdeviceadd.common.utils.ActivityHelper
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import com.mm.android.iotdeviceadd.service.direct.entry.DirectResponse
import com.mm.android.iotdeviceadd.service.direct.entry.InitDevice
import com.mm.android.mobilecommon.utils.LogUtils

class HttpDirectDeviceService : DirectDeviceService {
    private val logTag: String = HttpDirectDeviceService::class.java.simpleName

    /**
     * Read once when the service is built; each request dereferences it with !!, so a null client
     * fails on the first request rather than here.
     */
    private var httpClient: IHttpClient? = InstanceManager.getInstance().httpClient


    /*
     * @return 1 if the device was initialized with the default account and the request should be sent again, else 0
     */
    @Throws(CommonException::class)
    private fun checkResponse(json: String?): Int {
        // Null or empty JSON skips parsing and yields 0, so the caller returns the response as it
        // is.
        if (!TextUtils.isEmpty(json)) {
            val result: DirectResponse? =
                GsonUtils.fromJson2(json, DirectResponse::class.java)

            // Only code 40000 starts the automatic initialization; a null result or any other code
            // goes to the else branch.
            if (result != null && result.code == 40000) {

                //自动初始化
                val initDevice = InitDevice()
                initDevice.context = ActivityHelper.getCurrentActivity()
                // A null deviceAddInfo or appVersion throws NullPointerException here, before any
                // login request.
                initDevice.version =
                    InstanceManager.getInstance().deviceAddInfo?.appVersion!!
                initDevice.userName = "admin"
                initDevice.password = "admin123"
                // True from initDevice makes the caller resend once; false becomes a
                // CommonException.
                if (this.initDevice(initDevice)) {
                    return 1
                }
                throw CommonException("init failed")
            } else {
                // Any response whose code field is set, other than 40000, becomes a
                // CommonException carrying that code and msg; only responses with no code reach
                // the final return.
                val base: DirectResponse? = GsonUtils.fromJson2(
                    json,
                    DirectResponse::class.java
                )
                if (base != null && base.code != null) {
                    throw CommonException(base.code!!, base.msg)
                }
            }
        }
        // Reached for empty input or a response without a code, for example a body that parses
        // with code null.
        return 0
    }



    /*
     * @param entry response
     * @return true for code 40009, false for code 40008; any other code throws
     */
    @Throws(Exception::class)
    private fun checkDeviceResponse(entry: DirectResponse?): Boolean {
        // A null entry matches none of these checks and ends at the generic Exception below with
        // "null" in its message.
        if (entry?.code == 40000 || entry?.code == 40002 || entry?.code == 40003) {
            throw CommonException(entry!!.code!!, entry.msg)
        }
        // Callers treat false as the signal to initialize the account, as initDevice does.
        if (entry?.code == 40008) {
            return false
        }
        if (entry?.code == 40009) {
            return true
        }
        // Every code not handled above, including a null entry or code, becomes a plain Exception
        // rather than a CommonException.
        throw Exception(
            "IoTSDK error msg=[" + entry?.msg
                    + "]code=" + "[" + entry?.code + "]"
        )
    }


    @Throws(Exception::class)
    fun login(context: Context, version: String): String? {
        // Refreshes the stored host IP from the context so that getHttpsHostAddress on the next
        // line can find it.
        WifiHostManager.obtainHostIP(context)
        val address = getHttpsHostAddress()
        val urlStr = "$address/things/v2/dcs/login"
        val loginInfo = HashMap<String, Any>()
        loginInfo["appversion"] = version
        // The body is a single-field object, for example {"appversion":"1.0"} for version "1.0".
        val loginInfoStr = GsonUtils.toJson3(loginInfo)
        return try {
            // Returns the raw body; initDevice parses and checks it.
            httpClient!!.postJson(urlStr, loginInfoStr!!)
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            throw e
        }
    }

    @Throws(Exception::class)
    override fun initAccount(userName: String, password: String): String? {
        val address = getHttpsHostAddress()
        val urlStr = "$address/things/v2/dcs/account/init"
        val info = HashMap<String, Any?>()
        info["username"] = userName
        info["password"] = password
        val inputStr = GsonUtils.toJson3(info)
        return try {
            // Returns the raw body; initAccountAndCheck interprets its code.
            httpClient!!.postJson(urlStr, inputStr!!)
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            throw e
        }
    }

    @Throws(Exception::class)
    override fun initDevice(initDevice: InitDevice): Boolean {
        // Both must be set, or NullPointerException is thrown before login; userName and password
        // are passed on as they are.
        val context = initDevice.context!!
        val version = initDevice.version!!
        val userName = initDevice.userName
        val password = initDevice.password
        val loginResult = login(context, version)
        // An empty login response counts as success and falls through to true.
        if (!TextUtils.isEmpty(loginResult)) {
            //登录返回40008时，调用init接口初始化账号
            if (!checkDeviceResponse(
                    GsonUtils.fromJson2(
                        loginResult,
                        DirectResponse::class.java
                    )
                )
            ) {
                // Reached only when login returned 40008; 40009 skips this and returns true, and
                // other codes throw from checkDeviceResponse.
                return initAccountAndCheck(userName, password)
            }
        }
        return true
    }

    private fun initAccountAndCheck(name: String, pwd: String): Boolean {
        val initResult = initAccount(name, pwd)
        // An empty init response is treated as success; otherwise 40009 gives true, 40008 gives
        // false and other codes throw.
        if (!TextUtils.isEmpty(initResult)) {
            return checkDeviceResponse(
                GsonUtils.fromJson2(
                    initResult,
                    DirectResponse::class.java
                )
            )
        }
        return true
    }

    @Throws(Exception::class)
    override fun invokeService(service: String, inputData: HashMap<String, String>): String? {
        val address = getHttpsHostAddress()
        // The body nests the inputs, for example {"service":"s","inputData":{"k":"v"}}.
        val requestBody = HashMap<String, Any>()
        requestBody["service"] = service
        requestBody["inputData"] = inputData
        val urlStr = "$address/things/v2/model/service"
        val inputStr = GsonUtils.toJson3<Any>(requestBody)
        return try {
            var response = httpClient!!.postJson(urlStr, inputStr!!)
            LogUtils.logDebug(logTag, "response data $response")
            // The resent response is returned without being checked again, so at most two requests
            // are made.
            if (checkResponse(response) == 1) {
                response = httpClient!!.postJson(urlStr, inputStr)
            }
            response
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            throw e
        }
    }

    @Throws(Exception::class)
    override fun getGuideConfigState(): String? {
        val address = getHttpsHostAddress()
        val urlStr = "$address/things/v2/control/guideconfigstate/get"
        return try {
            // Posts an empty body and returns the response without checkResponse.
            val response = httpClient!!.postJson(urlStr, "")
            response
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            throw e
        }
    }

    @Throws(Exception::class)
    override fun keepAlive(appVersion: String): Boolean {
        val address = getHttpsHostAddress()
        val inputData = HashMap<String, String>()
        inputData["appversion"] = appVersion
        val urlStr = "$address/things/v2/dcs/keepalive"
        // Every exception is caught here, so network errors and codes that checkDeviceResponse
        // throws on all return false.
        return try {
            val result = httpClient!!.postJson(urlStr, GsonUtils.toJson3(inputData)!!)
            if (!TextUtils.isEmpty(result)) {
                // 40009 gives true and 40008 gives false.
                return checkDeviceResponse(
                    GsonUtils.fromJson2(
                        result,
                        DirectResponse::class.java
                    )
                )
            }
            true
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            false
        }
    }

    @Throws(Exception::class)
    private fun getHttpsHostAddress(): String? {
        val address = WifiHostManager.getHttpsHostAddress()
        // Null or empty both throw, so every caller fails before any network request when no host
        // is stored.
        if (TextUtils.isEmpty(address)) {
            throw Exception("get host ip address failed")
        }
        return address
    }

    @Throws(Exception::class)
    override fun getProperties(refs: ArrayList<String>): String? {
        val address = getHttpsHostAddress()
        val inputData = HashMap<String, Any>()
        // The ref list is sent as a JSON array under "properties".
        inputData["properties"] = refs
        val urlStr = "$address/things/v2/model/properties/get"
        val inputStr = GsonUtils.toJson3(inputData)
        return try {
            var response = httpClient!!.postJson(urlStr, inputStr!!)
            LogUtils.logDebug(logTag, "response data $response")
            if (checkResponse(response) == 1) {
                response = httpClient!!.postJson(urlStr, inputStr)
            }
            response
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            throw e
        }
    }

    /**
     * Follows the same path as invokeService, including checkResponse and one resend; it differs
     * in taking inputData with Any values and in its parameter order.
     */
    override fun invokeServiceUnchecked(inputData: HashMap<String, Any>, service: String): String? {
        val address = getHttpsHostAddress()
        val requestBody = HashMap<String, Any?>()
        requestBody["service"] = service
        requestBody["inputData"] = inputData
        val urlStr = "$address/things/v2/model/service"
        val inputStr = GsonUtils.toJson3<Any>(requestBody)
        return try {
            var response = httpClient!!.postJson(urlStr, inputStr!!)
            LogUtils.logDebug(logTag, "response data $response")
            if (checkResponse(response) == 1) {
                response = httpClient!!.postJson(urlStr, inputStr)
            }
            response
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            throw e
        }
    }
}
