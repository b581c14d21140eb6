/*
 * Wraps the iot.control.NoAuthTransfer call, which carries a target url and a content map for a
 * given product and device. build() serializes requestData through GsonUtils.toJson3 and hands it
 * to buildSaasApi with an empty last argument. createResponse() returns a NoAuthTransferResponse
 * that parses the reply into the field-less ResponseData.
 */
package com.mm.android.iotdeviceadd.service.saas.entry

import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import com.mm.android.mobilecommon.entity.DataInfo
import org.json.JSONObject

/**
 * 免签-通用透传
 * 免签类接口通用透传接口
 */
class NoAuthTransfer : SaasApiRequest() {

    val requestData = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.control.NoAuthTransfer", GsonUtils.toJson3(requestData), "")
    }

    override fun createResponse(): TelberenResponse {
        return NoAuthTransferResponse()
    }

    class RequestData : DataInfo() {
        var productId: String? = null
        var deviceId: String? = null
        var url: String? = null
        /**
         * Values are typed String, so any nested structure must be turned into a string before it
         * goes in.
         */
        var content: java.util.HashMap<String, String>? = null
    }

    class ResponseData : DataInfo() {

    }

    class NoAuthTransferResponse : com.telberen.client.SaasApiResponse() {

        private var responseData: ResponseData? = null

        /**
         * Parse errors are printed and swallowed, leaving responseData unchanged.
         */
        override fun parseData(json: JSONObject) {
            try {
                responseData = GsonUtils.fromJson2(json.toString(), ResponseData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
