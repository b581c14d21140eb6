/*
 * Calls iot.smart.getGroupControlSupdidList with an empty request and parses the reply into a list
 * of IotGroupDeviceInfo with Gson. build() serializes the fieldless RequestData as {}.
 * createResponse() returns the parser whose parseData fills ResponseData.
 */
package com.mm.android.inteligentscene.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import com.mm.android.mobilecommon.entity.inteligentscene.IotGroupDeviceInfo
import java.io.Serializable
import org.json.JSONObject

class GetGroupControlSupdidList : SaasApiRequest() {

    private val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.getGroupControlSupdidList", Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    class RequestData : Serializable

    class ResponseData : Serializable {
        /**
         * Starts empty, so a reply that lacks deviceList gives an empty list instead of null.
         */
        var deviceList = ArrayList<IotGroupDeviceInfo>()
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
