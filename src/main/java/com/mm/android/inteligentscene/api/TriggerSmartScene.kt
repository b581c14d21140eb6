/*
 * Triggers a smart scene through iot.smart.TriggerSmartScene and reads back, for each device,
 * which commands succeeded. The public request holds only sceneId, which build() serializes at
 * call time. createResponse() returns the parser that fills ResponseData from the reply with Gson.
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

/**
 * 触发智能场景
 */
class TriggerSmartScene : SaasApiRequest() {

    val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.TriggerSmartScene", Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    class RequestData : Serializable {
        var sceneId: Long = 0
    }

    class ResponseData : Serializable {

        class ResultData : Serializable {

            class CmdData : Serializable {
                var success: Boolean = false
                var errorCode: String? = null
                /**
                 * Property values are kept as strings in reply order, because LinkedHashMap keeps
                 * insertion order.
                 */
                var properties = LinkedHashMap<String, String>()
            }

            var deviceCode: String? = null
            var cmdList: List<CmdData>? = null
        }

        /**
         * Null rather than empty when the reply has no resultList, so readers have to check it
         * before use.
         */
        var resultList: List<ResultData>? = null

    }

    //响应解析器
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
