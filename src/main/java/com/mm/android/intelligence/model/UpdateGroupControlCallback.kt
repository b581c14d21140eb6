/*
 * Adapts raw SaaS responses to a typed UpdateGroupControl callback. A successful body is parsed
 * into a TransforMode wrapper, and only its data goes on. A failure forwards the exception
 * unchanged.
 */
package com.mm.android.intelligence.model

import common.http.api.async.callback.ApiCallback
import com.google.gson.Gson
import com.telberen.client.SaasApiRequestEx
import com.mm.android.inteligentscene.api.UpdateGroupControl
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode

class UpdateGroupControlCallback(private val callback: ApiCallback<UpdateGroupControl.ResponseData>) :
    ApiCallback<SaasApiRequestEx.Response> {
    override fun onSuccess(response: SaasApiRequestEx.Response) {
        val responseData: TransforMode<UpdateGroupControl.ResponseData> =
            Gson().fromJson(response.body, UpdateGroupControlTypeToken().type)
        callback.onSuccess(responseData.data)
    }

    override fun onFailure(e: Exception) {
        callback.onFailure(e)
    }
}
