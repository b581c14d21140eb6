/*
 * Runs the cloud and on-device steps of adding an IoT device. It reads the device's identity from
 * its hotspot gateway, registers a binding with the cloud, polls the cloud until the device is
 * ready, and fetches network-setup introductions. The methods read and write one shared
 * device-info record. getIotDeviceInfoByHotsPort fills in the pid, sn and token that bindIot and
 * both polling methods later send. Device calls go to the current Wi-Fi gateway IP through
 * remoteService. Cloud responses are parsed by Moshi into BaseResponse and their data is returned.
 */
package com.mm.android.iotdeviceadd.device_add_new.repository

import com.mm.android.iotdeviceadd.common.encryp.AESEncryptUtil
import com.mm.android.iotdeviceadd.common.utils.IotAddWifiUtil
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.base.BaseResponse
import com.mm.android.iotdeviceadd.device_add_new.base.getMoshi
import com.mm.android.iotdeviceadd.device_add_new.base.toSaasApiRequest
import com.mm.android.iotdeviceadd.device_add_new.entity.BindIotRequest
import com.mm.android.iotdeviceadd.device_add_new.entity.BindIotResponse
import com.mm.android.iotdeviceadd.device_add_new.entity.ConfEntity
import com.mm.android.iotdeviceadd.device_add_new.entity.GetIotInfoByBindRequest
import com.mm.android.iotdeviceadd.device_add_new.entity.GetIotInfoByBindResponse
import com.mm.android.iotdeviceadd.device_add_new.entity.QueryNetworkIntroduction
import com.mm.android.iotdeviceadd.device_add_new.entity.QueryNetworkIntroductionRequest
import com.mm.android.iotdeviceadd.device_add_new.entity.WifiInfoEntity
import com.mm.android.iotdeviceadd.device_add_new.helper.BusinessExceptionWrapper
import com.mm.android.iotdeviceadd.device_add_new.repository.api.DeviceConfigApi
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.saasmodule.SaasClient
import com.squareup.moshi.adapter
import core.app.context.provider.AppContextProvider
import kotlinx.coroutines.delay
import java.nio.charset.Charset
import java.util.UUID

class IotModel(
    private val remoteService: DeviceConfigApi,
    private val localService: IotRepository
) {
    /**
     * Creates fresh credentials on every call, so repeated binds never reuse a key pair. It sends
     * them with the device identity and location, and returns the parsed data field without
     * checking the response code.
     */
    fun bindIot(): BindIotResponse {
        val uid = UUID.randomUUID().toString()
        // A random UUID has 36 characters including 4 dashes, so ak is always 32 hex characters.
        val ak = uid.replace("-", "")
        // The secret is the device's sc value, AES-encrypted and base64-encoded under a key built
        // from ak, fixed text and the serial number, so it changes with every ak.
        val sk = AESEncryptUtil.getEncryptAndBase64EncodeString(
            getDeviceAddInfo().sc.toByteArray(Charset.forName("utf-8")),
            ak + "example-vendor" + getDeviceAddInfo().sn
        )
        val bindRequest = BindIotRequest(
            getDeviceAddInfo().pid,
            getDeviceAddInfo().sn,
            getDeviceAddInfo().longitude,
            getDeviceAddInfo().latitude,
            sk,
            ak,
            getDeviceAddInfo().token
        )
        LogUtils.log("316661", bindRequest.toString())
        val bindRawRequest =
            DeviceAddManager.invokeSaasRequest(
                bindRequest.toSaasApiRequest(),
                requestTimeout = bindRequest.timeOut
            )
        LogUtils.log("316661", bindRawRequest.body)
        // A body that parses to null ends the bind with a plain Exception and no retry.
        val bindResponse = getMoshi().adapter<BaseResponse<BindIotResponse>>()
            .fromJson(bindRawRequest.body)
            ?: throw Exception("BaseResponse is null")
        return bindResponse.data
    }

    /**
     * Every read and write of device data in this class goes through here.
     */
    fun getDeviceAddInfo() = DeviceAddManager.deviceInfo

    /**
     * Stores the device's identity for the later cloud calls and returns its service version. A
     * missing token is stored as an empty string, not null.
     */
    suspend fun getIotDeviceInfoByHotsPort(): String? {
        val iotInfo = remoteService.getDeviceInfo(getIotAddWifiUtil().getGatewayIp())
        val deviceAddInfo = getDeviceAddInfo()
        deviceAddInfo.pid = iotInfo.pid
        deviceAddInfo.sn = iotInfo.sn
        deviceAddInfo.token = iotInfo.token ?: ""
        return iotInfo.serviceversion
    }

    /**
     * Retries every 3 s and stops once the device reports online, sleep or upgrading with a next
     * step other than networkConfig. Parse failures and non-10000 codes are only logged, so they
     * are retried until the deadline.
     */
    suspend fun getIotInfoByBind(): GetIotInfoByBindResponse? {
        val startTime = System.currentTimeMillis()
        var iotInfoByBindRequest = GetIotInfoByBindRequest(
            getDeviceAddInfo().pid,
            getDeviceAddInfo().sn,
            "gotoBind"
        )
        var response: GetIotInfoByBindResponse? = null
        // 每3秒轮询一次，直到设备上线或超过2分钟
        var isPolling = true
        while (isPolling) {
            try {
                val iotInfoByBindResponse =
                    SaasClient.getInstance().sendRawRequest(
                        iotInfoByBindRequest.toSaasApiRequest(),
                        iotInfoByBindRequest.timeOut
                    )
                val baseResponse =
                    getMoshi().adapter<BaseResponse<GetIotInfoByBindResponse?>>()
                        .fromJson(iotInfoByBindResponse.body)
                        ?: throw BusinessExceptionWrapper(errorDesc = "BaseResponse is null")
                if (baseResponse.code == 10000) {
                    response = baseResponse.data
                    if (baseResponse.code == 10000) {
                        // Example: status online with nextStep bind stops polling, while status
                        // online with nextStep networkConfig keeps polling. Null data keeps
                        // polling, because a null status matches none of the three states, so a
                        // finished loop always returns non-null data.
                        isPolling = !(response?.nextStep != "networkConfig" && (response?.status == "online" || response?.status == "sleep" || response?.status == "upgrading"))
                    }
                } else {
                    // This plain exception is caught just below, so a non-10000 code leads to
                    // another attempt rather than a failure.
                    throw Exception()
                }
                LogUtils.log("316661", baseResponse.data.toString())
            } catch (e: Exception) {
                // 错误码为-1000时直接抛出，不再重试
                if (e is BusinessException && (e.errorCode + 1000) == 0) {
                    throw e
                }
                LogUtils.log("316661", e.toString())
            }
            // The loop ends here once polling has finished, so a finished response is returned
            // without the 3 s wait or the deadline check.
            if (!isPolling) break
            delay(3000)
            // The deadline is checked only after the 3 s wait, so the final request can start at
            // about 120 s and its own timeout can stretch the total further.
            if (System.currentTimeMillis() - startTime > 2 * 60 * 1000) {
                throw BusinessException("time out")
            }
        }
        return response
    }

    /**
     * Stops as soon as nextStep is anything other than networkConfig, whatever the status. Null
     * data gives a null nextStep, which ends the loop and returns null.
     */
    suspend fun getIotInfoByBindForBatch(): GetIotInfoByBindResponse? {
        val startTime = System.currentTimeMillis()
        val iotInfoByBindRequest = GetIotInfoByBindRequest(
            getDeviceAddInfo().pid,
            getDeviceAddInfo().sn,
            "gotoBind"
        )
        var response: GetIotInfoByBindResponse? = null
        // 每3秒轮询一次，直到下一步不再是配网或超过2分钟
        var isPolling = true
        while (isPolling) {
            try {
                val iotInfoByBindResponse =
                    SaasClient.getInstance().sendRawRequest(
                        iotInfoByBindRequest.toSaasApiRequest(),
                        iotInfoByBindRequest.timeOut
                    )
                val baseResponse =
                    getMoshi().adapter<BaseResponse<GetIotInfoByBindResponse?>>()
                        .fromJson(iotInfoByBindResponse.body)
                        ?: throw BusinessExceptionWrapper(errorDesc = "BaseResponse is null")

                if (baseResponse.code == 10000) {
                    response = baseResponse.data
                    if (baseResponse.code == 10000) {
                        isPolling = response?.nextStep == "networkConfig"
                    }
                } else {
                    throw Exception()
                }
                LogUtils.log("316661", baseResponse.data.toString())
            } catch (e: Exception) {
                // 错误码为-1000时直接抛出，不再重试
                if (e is BusinessException && (e.errorCode + 1000) == 0) {
                    throw e
                }
                LogUtils.log("316661", e.toString())
            }
            if (!isPolling) break
            delay(3000)
            if (System.currentTimeMillis() - startTime > 2 * 60 * 1000) {
                throw BusinessException("time out")
            }
        }
        return response
    }

    /**
     * Builds a new helper on the application context on each call.
     */
    fun getIotAddWifiUtil(): IotAddWifiUtil {
        return IotAddWifiUtil(AppContextProvider.getApp())
    }

    /**
     * Asks the cloud for network-setup guidance for the stored language, pid and communicate mode.
     * It follows the same log, parse and null-check path as bindIot.
     */
    fun queryNetworkIntroduction(): QueryNetworkIntroduction {
        val queryNetworkIntroductionRequest = QueryNetworkIntroductionRequest(
            getDeviceAddInfo().language,
            getDeviceAddInfo().pid,
            getDeviceAddInfo().communicate
        )
        LogUtils.log("316661", queryNetworkIntroductionRequest.toString())
        val queryNetworkIntroductionDResponse =
            DeviceAddManager.invokeSaasRequest(
                queryNetworkIntroductionRequest.toSaasApiRequest(),
                requestTimeout = queryNetworkIntroductionRequest.timeOut
            )
        LogUtils.log("316661", queryNetworkIntroductionDResponse.body)
        val bindResponse = getMoshi().adapter<BaseResponse<QueryNetworkIntroduction>>()
            .fromJson(queryNetworkIntroductionDResponse.body)
            ?: throw Exception("BaseResponse is null")
        return bindResponse.data
    }

    /**
     * Sends a default-constructed ConfEntity to the device at the gateway IP.
     */
    suspend fun sendConf() {
        kotlin.run {
            remoteService.setRegServerConf(
                getIotAddWifiUtil().getGatewayIp(),
                ConfEntity()
            )
        }
    }

    /**
     * Sends the stored SSID and password to the device, so iotSsid and iotPwd must be filled in
     * before this call.
     */
    suspend fun sendWifiInfo() {
        remoteService.setWifiInfo(
            getIotAddWifiUtil().getGatewayIp(),
            WifiInfoEntity(getDeviceAddInfo().iotSsid, getDeviceAddInfo().iotPwd)
        )
    }
}
