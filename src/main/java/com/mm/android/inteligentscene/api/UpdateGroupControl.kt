/*
 * Sends an update of an existing group control through iot.smart.updateGroupControl and parses the
 * reply with Gson. ResponseData has no fields, so parsing only produces an empty instance. Callers
 * fill request before build(), which serializes it at call time.
 */
package com.mm.android.inteligentscene.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import java.io.Serializable
import org.json.JSONObject

class UpdateGroupControl : SaasApiRequest() {

    val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.updateGroupControl", Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    class ResponseData : Serializable

    class RequestData : Serializable {
        /**
         * Nullable, and Gson leaves it out of the JSON while it is null. For example, id 5 with
         * name "A" and no devices sends {"groupControlId":5,"name":"A","deviceList":[]}.
         */
        var groupControlId: Long? = null
        var name: String? = null
        var productId: String? = null
        var deviceList: ArrayList<String> = ArrayList()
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
