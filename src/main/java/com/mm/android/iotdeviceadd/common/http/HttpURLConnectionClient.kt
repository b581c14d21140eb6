/*
 * Sends a string body as an HTTPS POST through HttpURLConnection and returns the response body as
 * text. The two short overloads fill in the JSON content type, the class tag and a 10000 ms
 * timeout, then call the five-argument method. That method opens a connection using the factory
 * and verifier from UncheckSslSocket, which accept any certificate and host, writes the body, and
 * reads the reply only on status 200. Every failure reaches the caller as an IOException.
 */
package com.mm.android.iotdeviceadd.common.http

import com.mm.android.mobilecommon.utils.LogUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection

class HttpURLConnectionClient : IHttpClient{
    /**
     * Milliseconds, because HttpURLConnection takes its timeouts in ms, while the OkHttp client
     * reads its timeout in seconds.
     */
    private val normalTimeOut = 10000
    private val applicationJsonContentType = "application/json"
    private val tag: String = HttpURLConnectionClient::class.java.simpleName

    @Throws(IOException::class)
    override fun postJson(
        urlStr: String?,
        paramStr: String,
        contentType: String?,
        debugTag: String?,
        timeOut: Int,
    ): String? {
        var conn: HttpsURLConnection? = null
        var os: OutputStream? = null
        var baos: ByteArrayOutputStream? = null
        var inStream: InputStream? = null
        LogUtils.debug(debugTag, "request url " + urlStr)
        LogUtils.debug(debugTag, "request paramStr " + paramStr)
        try {
            val url = URL(urlStr)
            // The cast needs an https URL. A plain http URL gives a connection that is not HTTPS,
            // so the cast throws and the Throwable catch below turns that into an IOException.
            conn = url.openConnection() as HttpsURLConnection
            conn.hostnameVerifier = UncheckSslSocket.getHostnameVerifier()
            conn.sslSocketFactory = UncheckSslSocket.getSSLSocketFactory()
            conn.connectTimeout = timeOut
            conn.readTimeout = timeOut
            conn.doOutput = true
            conn.doInput = true
            conn.requestMethod = "POST"
            conn.useCaches = false
            conn.instanceFollowRedirects = true
            conn.setRequestProperty("Content-Type", contentType)
            conn.connect()
            os = conn.outputStream
            // Kotlin's toByteArray encodes as UTF-8 by default, which matches the UTF-8 decoding
            // of the reply below.
            os.write(paramStr.toByteArray())
            os.flush()
            os.close()
            val responseCode = conn.responseCode
            if (debugTag != null) {
                LogUtils.debug(debugTag, "response code " + responseCode)
            }
            var bytes: ByteArray
            // Only exactly 200 counts as success. For example, a 201 or a 404 goes to the else
            // branch and throws with that status in the message.
            if (responseCode == 200) {
                inStream = conn.inputStream
                baos = ByteArrayOutputStream()
                bytes = ByteArray(1024)
                var len: Int
                // Copies the stream in 1024-byte chunks until read returns -1. Only the first len
                // bytes of each chunk are written, so a short last read adds no stale bytes.
                while ((inStream.read(bytes).also { len = it }) != -1) {
                    baos.write(bytes, 0, len)
                }
                bytes = baos.toByteArray()
                val responseStr = String(bytes, Charset.forName("utf-8"))
                baos.flush()
                if (debugTag != null) {
                    LogUtils.debug(debugTag, "response data " + responseStr)
                }
                return responseStr
            } else {
                throw IOException("http_post failed: status=" + responseCode)
            }
        } catch (e: IOException) {
            throw e
        } catch (e: Throwable) {
            // Failures that are not IOExceptions, such as the failed cast, are wrapped so callers
            // only need to handle IOException.
            throw IOException(e)
        } finally {
            // Close errors are swallowed so they cannot replace the returned result or the
            // exception already in flight, and disconnect still runs afterwards.
            try {
                os?.close()
                baos?.close()
                inStream?.close()
            } catch (e: IOException) {
            }
            conn?.disconnect()
        }
    }

    @Throws(IOException::class)
    override fun postJson(urlStr: String?, paramStr: String): String? {
        return postJson(urlStr, paramStr, applicationJsonContentType, tag, normalTimeOut)
    }

    @Throws(IOException::class)
    override fun postJson(urlStr: String?, paramStr: String, timeOut: Int): String? {
        return postJson(urlStr, paramStr, applicationJsonContentType, tag, timeOut)
    }

    override fun close() {

    }
}
