/*
 * Calls iot.smart.GetMixtureCacheHomeList and parses the reply into a list of SceneInfo homes with
 * Gson. The request is public, so callers can change geoFenceSwitch before build(), which
 * serializes it at call time.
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

class GetMixtureCacheHomeList : SaasApiRequest() {

    val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.GetMixtureCacheHomeList", Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    class RequestData : Serializable {
        /**
         * Defaults to "on", so a request nobody has changed is sent as {"geoFenceSwitch":"on"}.
         */
        var geoFenceSwitch: String = "on"
    }

    class ResponseData : Serializable {
        /**
         * Stays empty when the reply carries no homeList key.
         */
        val homeList :ArrayList<SceneInfo> = ArrayList()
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
