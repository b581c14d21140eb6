/*
 * Calls iot.smart.getGroupControlSupPidList with an empty request and parses the reply into a list
 * of products, each with an id, an icon and a model. createResponse() supplies the parser whose
 * parseData maps the reply JSON onto ResponseData with Gson.
 */
package com.mm.android.inteligentscene.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import java.io.Serializable
import org.json.JSONObject

class GetGroupControlSupPidList : SaasApiRequest() {

    private val request = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.smart.getGroupControlSupPidList", Gson().toJson(request), "")
    }

    override fun createResponse(): TelberenResponse {
        return ResponseParser()
    }

    /**
     * Has no fields, so Gson serializes it as {}.
     */
    class RequestData : Serializable

    class ResponseData : Serializable {

        class Product : Serializable {
            var productId: String? = null
            var productIcon: String? = null
            var productModel: String? = null
        }

        /**
         * A reply without productList keeps this empty list rather than null.
         */
        val productList: List<Product> = ArrayList()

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
