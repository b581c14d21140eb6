/*
 * Wraps calls to a SaaS backend. Each public function fills a request entry object, calls build,
 * sends it through the SaasClient singleton with a millisecond timeout and turns the raw response
 * into a string. A BusinessException from sending becomes a CommonException with the same error
 * code, except in queryBindInfo, which returns an empty string instead. Three functions pass the
 * response through extractBody, which returns only the data field of the JSON body, while
 * queryNetworkIntroduction returns the whole body. getErrorTip supplies localized text for a few
 * error codes and is used only by noAuthTransfer.
 */
package com.mm.android.iotdeviceadd.service.saasapi

import android.text.TextUtils
import core.global.common.env.AppContextProvider
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequestEx
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.service.saas.entry.BindIot
import com.mm.android.iotdeviceadd.service.saas.entry.GetIotInfoByBind
import com.mm.android.iotdeviceadd.service.saas.entry.NoAuthTransfer
import com.mm.android.iotdeviceadd.service.saas.entry.QueryNetworkIntroduction
import com.mm.android.mobilecommon.error.ErrorMessageUtil2
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.saasmodule.SaasClient
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class SaasRequests {
    /**
     * The functions live in this companion, so callers reach them through the class name without
     * creating an instance.
     */
    companion object SaasRequestHelper {
        /**
         * 检测设备错误码
         */
        private fun getErrorTip(e: BusinessException): String {
            //TODO 增加特殊错误码的定义请补充在这里。
            return when (e.errorCode) {
                // Codes 3030, 3031, 3032, 3048, 3019 and 3059 get fixed string resources, and any
                // other code, for example 3000, falls back to ErrorMessageUtil2 with the app
                // context.
                3030 ->
                    AppContextProvider.getAppContext().resources.getString(R.string.add_device_commom_dev_ip_error_tip)
                3031 -> AppContextProvider.getAppContext().resources.getString(R.string.add_device_commom_dev_more_than_ten_tip)
                3032 -> AppContextProvider.getAppContext().resources.getString(R.string.add_device_commom_dev_more_than_ten_twice_tip)
                3048 -> AppContextProvider.getAppContext().resources.getString(R.string.mobile_common_bec_device_locked)
                3019 -> AppContextProvider.getAppContext().resources.getString(R.string.add_device_commom_dev_sn_code_conflict_tip)
                3059 -> AppContextProvider.getAppContext().resources.getString(R.string.add_device_device_sn_or_imei_not_match)
                else -> ErrorMessageUtil2.getErrorMessage(e, AppContextProvider.getAppContext())
            }
        }

        /**
         * Sends with a 10 second timeout and maps a BusinessException to a CommonException with
         * the general message. A missing body or empty data field also throws, through
         * extractBody.
         */
        @Throws(CommonException::class, JSONException::class)
        fun bindIot(deviceId: String, productId:String,longitude: String?, latitude: String?, salt: String?, password: String?, timeZone: Int, language: String): String {
            val api = BindIot()
            api.requestData.deviceId = deviceId
            api.requestData.productId = productId
            api.requestData.latitude = latitude
            api.requestData.longitude = longitude
            api.requestData.salt = salt
            api.requestData.password = password
            api.build()
            var response: SaasApiRequestEx.Response?
            try {
                response = SaasClient.getInstance().sendRawRequest(api, 10000)
            } catch (e: BusinessException) {
                throw CommonException(e.errorCode, ErrorMessageUtil2.getErrorMessage(e, AppContextProvider.getAppContext()))
            }
            return extractBody(response)
        }

        /**
         * 获取配网接口
         */
        @Throws(CommonException::class, JSONException::class)
        fun queryBindInfo(deviceId: String,
                          productId: String,
                          language: String, currentBindFlow: String): String {
            val api = GetIotInfoByBind()
            api.requestData.deviceId = deviceId
            api.requestData.productId = productId
            api.requestData.currentBindFlow = currentBindFlow
            api.build()
            var response: SaasApiRequestEx.Response?
            try {
                response = SaasClient.getInstance().sendRawRequest(api, 10000)
            } catch (e: BusinessException) {
                // A send failure is reported here as an empty string, so callers must test for ""
                // rather than catch. extractBody can still throw when the send succeeds without
                // data.
                return ""
            }
            return extractBody(response)
        }

        /**
         * 同步免密代理接口
         * @param productId 产品类别（聚合、硬件平台）
         * @param deviceId 设备唯一标识
         * @param url 需要转发的模组接口地址
         * @param content 需要转发的模组接口内容
         */
        fun noAuthTransfer(productId: String,
                           deviceId: String?,
                           url: String,
                           content: HashMap<String, String>): String {
            val noAuthTransfer = NoAuthTransfer()
            noAuthTransfer.requestData.productId = productId
            noAuthTransfer.requestData.deviceId = deviceId
            noAuthTransfer.requestData.url = url
            noAuthTransfer.requestData.content = content
            noAuthTransfer.build()
            var response: SaasApiRequestEx.Response?
            try {
                // Uses a 65 second timeout, against 10 seconds for the other calls in this class.
                response = SaasClient.getInstance().sendRawRequest(noAuthTransfer, 65000)
            } catch (e: BusinessException) {
                // Errors go through getErrorTip so the listed device codes show their specific
                // messages.
                throw CommonException(e.errorCode, getErrorTip(e))
            }
            return extractBody(response)
        }

        /**
         * 获取配网信息
         * @param productId 产品类别（聚合、硬件平台）
         *
         */
        fun queryNetworkIntroduction(productId: String, communicate: String?, lan: String): String {
            val noAuthTransfer = QueryNetworkIntroduction()
            noAuthTransfer.requestData.productId = productId
            noAuthTransfer.requestData.communicate = communicate
            noAuthTransfer.requestData.language = lan
            noAuthTransfer.build()
            var response: TelberenResponse?
            try {
                response = SaasClient.getInstance().sendRawRequest(noAuthTransfer, 10000)
            } catch (e: BusinessException) {
                throw CommonException(e.errorCode, ErrorMessageUtil2.getErrorMessage(e, AppContextProvider.getAppContext()))
            }
            // The body is returned unparsed, unlike with extractBody, and an empty body passes
            // this check and is returned as is.
            if(response== null || response.body == null) throw CommonException(CommonException.ErrorCodeEnum.NULL_POINT)
            return response.body
        }

        /**
         * 获取响应中的data字段
         */
        @Throws(CommonException::class, JSONException::class)
        private fun extractBody(response: SaasApiRequestEx.Response?): String {
            if (response == null || response.body == null) throw CommonException(CommonException.ErrorCodeEnum.NULL_POINT)
            // A body that is not JSON throws JSONException here. optString yields "" for a missing
            // data field, so a missing or empty data field both throw NULL_POINT. A body of
            // {"data":{"a":1}} returns the text {"a":1}.
            val jsonObject = JSONObject(response.body)
            val body = jsonObject.optString("data")
            if (TextUtils.isEmpty(body)) throw CommonException(CommonException.ErrorCodeEnum.NULL_POINT)
            return body
        }
    }
}
