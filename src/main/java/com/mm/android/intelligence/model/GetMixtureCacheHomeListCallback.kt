/*
 * Parses the raw SaaS response into the home-list result and sorts its homeList in place. Only
 * after sorting does it pass the data to the wrapped callback. Failures are forwarded unchanged.
 */
package com.mm.android.intelligence.model

import common.http.api.async.callback.ApiCallback
import com.google.gson.Gson
import com.telberen.client.SaasApiRequestEx
import com.mm.android.inteligentscene.api.GetMixtureCacheHomeList
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode
import java.util.Collections

class GetMixtureCacheHomeListCallback(private val callback: ApiCallback<GetMixtureCacheHomeList.ResponseData?>) : ApiCallback<SaasApiRequestEx.Response> {
    override fun onSuccess(response: SaasApiRequestEx.Response) {
        val responseData: TransforMode<GetMixtureCacheHomeList.ResponseData> =
            Gson().fromJson(response.body, GetMixtureCacheHomeListTypeToken().type)
        // Sorting uses the elements' natural ordering, so the element type must be Comparable.
        // Sorting before the handoff means the receiver gets an already ordered list.
        Collections.sort(responseData.data.homeList)
        callback.onSuccess(responseData.data)
    }

    override fun onFailure(e: Exception) {
        callback.onFailure(e)
    }
}
