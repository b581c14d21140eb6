/*
 * Builds the iot.smart.addGroupControlCross call from its public request and parses the reply into
 * a ResponseData with Gson. Callers fill request before build(), because build() serializes the
 * state it has at that moment. createResponse() returns a new parser whose parseData maps the
 * reply JSON onto ResponseData.
 */
package com.mm.android.inteligentscene.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import java.io.Serializable
import org.json.JSONObject

class AddGroupControlCross : SaasApiRequest() {
    val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.addGroupControlCross",
                Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    class RequestData : Serializable {
        var name: String? = null
        var productId: String? = null
        /**
         * Unlike AddGroupControl, each device here is a DeviceInfo object, so every entry is
         * written as a JSON object.
         */
        var deviceList: ArrayList<DeviceInfo> = ArrayList()
    }

    class ResponseData : Serializable {
        var id: Long = 0
            /**
             * Gson writes the backing field directly, so the private setter does not stop parsing.
             */
            private set

        var productId: String? = ""
    }

    class ResponseParser : SaasApiResponse() {

        private var response: ResponseData? = null

        override fun parseData(json: JSONObject) {
            val gson = Gson()
            try {
                response = gson.fromJson(json.toString(), ResponseData::class.java) as ResponseData
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }

        }
    }
}
