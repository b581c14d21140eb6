/*
 * Defines the text-POST contract that both HTTP clients implement: two shorthand overloads, a full
 * form taking content type, log tag and timeout, and close.
 */
package com.mm.android.iotdeviceadd.common.http

import java.io.IOException

interface IHttpClient {
    @Throws(IOException::class)
    fun postJson(urlStr: String?, paramStr: String): String?

    @Throws(IOException::class)
    fun postJson(urlStr: String?, paramStr: String, timeOut: Int): String?

    @Throws(IOException::class)
    fun postJson(
        urlStr: String?,
        paramStr: String,
        contentType: String?,
        debugTag: String?,
        timeOut: Int
    ): String?

    @Throws(IOException::class)
    fun close()
}
