/*
 * Triggers one automation by id through iot.smart.TriggerAutomation and parses the command results
 * for each device with Gson. Callers set request.sceneId, and then build() serializes it. The
 * parser from createResponse() maps the reply into a list of ResultData, each with a device code
 * and its CmdData entries.
 */
package com.mm.android.inteligentscene.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import java.io.Serializable
import java.util.LinkedHashMap
import org.json.JSONObject

class TriggerAutomation : SaasApiRequest() {

    val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.TriggerAutomation", Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    class RequestData : Serializable {
        /**
         * A primitive Long, so Gson writes it on every call, and it is sent as 0 if never set.
         */
        var sceneId: Long = 0
    }

    class ResponseData : Serializable {
        var resultList:List<ResultData>? = null

        class ResultData:Serializable {
            var deviceCode:String? = null
            var cmdList:List<CmdData>? = null

            class CmdData:Serializable {
                var success:Boolean = false
                var errorCode:String? = null
                /**
                 * LinkedHashMap keeps the property keys in the order they appear in the reply
                 * JSON.
                 */
                var properties:LinkedHashMap<String, String> = LinkedHashMap()
            }
        }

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
