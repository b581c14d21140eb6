/*
 * Builds the request that turns an automation on or off. The caller sets automationId and enable
 * on requestData, and build serializes that object with Gson under the
 * "iot.smart.SwitchAutomation" API name. createResponse supplies the matching response type, which
 * parses the returned JSON into ResponseData. On a Gson parse failure it prints the stack trace
 * and leaves responseData null.
 */
package com.mm.android.devicemodule.devicemanager.automation.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import java.io.Serializable
import org.json.JSONObject

class SwitchAutomation: SaasApiRequest() {
    val requestData: RequestData =
        RequestData()

    class RequestData : Serializable {
        var automationId: Long = 0
        var enable: Boolean = false
    }

    override fun build(): Boolean {
        // requestData is serialized only here, so its fields must be set before build is called.
        return buildSaasApi("iot.smart.SwitchAutomation", Gson().toJson(requestData), "")
    }

    override fun createResponse(): TelberenResponse? {
        return SwitchAutomationResponse()
    }

    class SwitchAutomationResponse : SaasApiResponse() {
        private var responseData: ResponseData? = null
        override fun parseData(json: JSONObject) {
            val gson = Gson()
            try {
                responseData = gson.fromJson(json.toString(), ResponseData::class.java)
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }
    }

    class ResponseData : Serializable {
        var result: String? = null
    }
}
