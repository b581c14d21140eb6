/*
 * Posts a string body with OkHttp and returns the response body text. One OkHttpClient and one
 * Request.Builder are made at construction, with 15-second timeouts and the SSL factory and
 * hostname verifier from UncheckSslSocket, which accept any certificate and host. Every overload
 * ends in the five-argument postJson, which reuses that client or derives one with other timeouts.
 * close only evicts pooled connections and keeps the client, so later calls still run.
 */
package com.mm.android.iotdeviceadd.common.http

import com.mm.android.mobilecommon.utils.LogUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkHttpClient: IHttpClient {

    private var httpClient: okhttp3.OkHttpClient? = null
    private var builder: Request.Builder? = null
    /**
     * Holds the simple name of okhttp3.OkHttpClient, not of this class, and serves as the log tag
     * for the short overloads.
     */
    private val tag: String = okhttp3.OkHttpClient::class.java.simpleName
    /**
     * Seconds, applied with TimeUnit.SECONDS. A timeOut argument passed to postJson is read in the
     * same unit.
     */
    private val normalTimeOut = 15
    private val mediaTypeJson = "application/json; charset=utf-8"

    init {
        createOkHttpClient(normalTimeOut)
    }

    private fun createOkHttpClient(timeOut: Int) {
        httpClient = okhttp3.OkHttpClient.Builder()
            .sslSocketFactory(UncheckSslSocket.getSSLSocketFactory())
            .hostnameVerifier(UncheckSslSocket.getHostnameVerifier())
            .connectTimeout(timeOut.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeOut.toLong(), TimeUnit.SECONDS)
            .writeTimeout(timeOut.toLong(), TimeUnit.SECONDS).build()
        // This single builder is reused by every request, and each call's url and post overwrite
        // the previous call's values.
        builder = Request.Builder()
    }

    private fun printInfo() {
        val connectionPool = httpClient?.connectionPool()
        val connectNum = connectionPool?.connectionCount()
        val idleConnectNum = connectionPool?.idleConnectionCount()
        LogUtils.debug(tag, "connect count : $connectNum  ==  $idleConnectNum")
    }

    override fun close() {
        val connectionPool = httpClient?.connectionPool()
        val connectNum = connectionPool?.connectionCount()
        val idleConnectNum = connectionPool?.idleConnectionCount()
        connectionPool?.evictAll()
        LogUtils.debug(tag, "connect close : $connectNum  ==  $idleConnectNum")
    }

    @Throws(IOException::class)
    override fun postJson(
        urlStr: String?,
        paramStr: String,
        contentType: String?,
        debugTag: String?,
        timeOut: Int
    ): String? {
        printInfo()
        LogUtils.debug(debugTag, "request url $urlStr")
        LogUtils.debug(debugTag, "request paramStr $paramStr")
        // A null contentType falls back to JSON with UTF-8.
        val request = builder?.url(urlStr)
            ?.post(RequestBody.create(MediaType.parse(contentType ?: mediaTypeJson), paramStr))
            ?.build()
        // Example: a timeOut of 15 uses the shared client as it is, while a timeOut of 30 builds a
        // derived client through newBuilder, which in OkHttp keeps the same connection pool.
        val client = if (timeOut == normalTimeOut) httpClient else httpClient?.newBuilder()
            ?.connectTimeout(timeOut.toLong(), TimeUnit.SECONDS)
            ?.readTimeout(timeOut.toLong(), TimeUnit.SECONDS)
            ?.writeTimeout(timeOut.toLong(), TimeUnit.SECONDS)?.build()
        val call = client?.newCall(request)
        var response: Response? = null
        return try {
            response = call?.execute()
            val resultCode = response?.code()
            // A missing response gives a null code, which fails this check and is reported as
            // "status= null".
            if (200 == resultCode) {
                val responseBody = response?.body()
                // A 200 reply with no body returns an empty string rather than null.
                return if (responseBody != null) {
                    val responseData = responseBody.string()
                    LogUtils.debug(debugTag, "response data =  " + responseData + "  url =  " + urlStr + " ")
                    responseData
                } else ""
            } else {
                throw IOException("http_post failed: status= $resultCode")
            }
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw IOException(e)
        } finally {
            // Closing the response hands its connection back to the pool, and a failure while
            // closing is rethrown as an IOException.
            try {
                response?.close()
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun postJson(urlStr: String?, paramStr: String): String? {
        return postJson(urlStr, paramStr, mediaTypeJson, tag, normalTimeOut)
    }

    @Throws(IOException::class)
    override fun postJson(urlStr: String?, paramStr: String, timeOut: Int): String? {
        return postJson(urlStr, paramStr, mediaTypeJson, tag, timeOut);
    }

}
