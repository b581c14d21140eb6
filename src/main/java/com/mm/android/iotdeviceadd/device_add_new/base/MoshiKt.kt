/*
 * Shares one Moshi instance; toJson2 serializes with the adapter for the receiver's runtime class,
 * and toSaasApiRequest returns an already-built BaseApiRequest.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import com.telberen.client.SaasApiRequest
import com.squareup.moshi.Moshi

private val moshi = Moshi.Builder().build()

fun getMoshi() = moshi

fun Any.toJson2(): String{
    val moshi = getMoshi()
    val jsonAdapter = moshi.adapter(this.javaClass)
    return jsonAdapter.toJson(this)
}

fun BaseRequest.toSaasApiRequest(): SaasApiRequest = BaseApiRequest(this).also {
    it.build()
}
