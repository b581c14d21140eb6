/*
 * Adapts raw SaaS responses to a typed SwitchAutomation callback. The body is parsed through
 * SwitchAutomationTypeToken into a TransforMode wrapper, and only its data is forwarded. onFailure
 * passes the exception on unchanged.
 */
package com.mm.android.intelligence.model

import common.http.api.async.callback.ApiCallback
import com.google.gson.Gson
import com.telberen.client.SaasApiRequestEx
import com.mm.android.devicemodule.devicemanager.automation.api.SwitchAutomation
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode

class SwitchAutomationCallback(private val callback: ApiCallback<SwitchAutomation.ResponseData>) :
    ApiCallback<SaasApiRequestEx.Response> {
    override fun onSuccess(response: SaasApiRequestEx.Response) {
        val mData: TransforMode<SwitchAutomation.ResponseData> =
            Gson().fromJson(response.body, SwitchAutomationTypeToken().type)
        callback.onSuccess(mData.data)
    }

    override fun onFailure(e: Exception) {
        callback.onFailure(e)
    }
}
