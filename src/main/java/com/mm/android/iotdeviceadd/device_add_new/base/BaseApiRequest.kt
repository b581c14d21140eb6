/*
 * Wraps a BaseRequest as a SaasApiRequest: build hands the request's uri and toJson2 output to
 * buildSaasApi, and createResponse yields null.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest

class BaseApiRequest(private val request: BaseRequest) : SaasApiRequest() {
    override fun build(): Boolean {
        return buildSaasApi(request.uri, request.toJson2(),"3421")
    }

    override fun createResponse(): TelberenResponse? {
        return null
    }
}
