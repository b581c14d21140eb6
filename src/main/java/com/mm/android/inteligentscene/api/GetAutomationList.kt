/*
 * Requests a page of automations through iot.smart.GetAutomationList and parses the reply into a
 * result that holds a list of SceneInfo. The request is private and nothing here changes it.
 * build() therefore sends offset 0 and limit 30 on every call, serialized as
 * {"offset":0,"limit":30}.
 */
package com.mm.android.inteligentscene.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo
import java.io.Serializable
import org.json.JSONObject

class GetAutomationList : SaasApiRequest() {

    private val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.GetAutomationList", Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    class RequestData : Serializable {
        var offset: Long = 0
        var limit: Long = 30
    }

    class ResponseData : Serializable {

        class Result : Serializable {
            val list: List<SceneInfo> = ArrayList()
        }

        /**
         * Stays null when the reply has no result key. Gson fills it through the backing field
         * even though the setter is private.
         */
        var result: Result ?= null
            private set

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
