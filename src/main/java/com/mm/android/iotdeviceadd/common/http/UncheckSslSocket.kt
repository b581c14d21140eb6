/*
 * Supplies TLS pieces that perform no certificate or host checks. The SSLSocketFactory is built on
 * a trust manager whose check methods return without throwing, and the hostname verifier accepts
 * every name. Both HTTP clients install these.
 */
package com.mm.android.iotdeviceadd.common.http

import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

class UncheckSslSocket {
    companion object {
        //获取这个SSLSocketFactory
        fun getSSLSocketFactory(): SSLSocketFactory {
            try {
                // Each call builds and initializes a new context, and any setup error is rethrown
                // unchecked as a RuntimeException.
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, getTrustManager(), SecureRandom())
                return sslContext.socketFactory
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        //获取TrustManager
        private fun getTrustManager(): Array<TrustManager> {
            return arrayOf<TrustManager>(
                object : X509TrustManager {
                    override fun checkClientTrusted(
                        chain: Array<X509Certificate>,
                        authType: String
                    ) {
                    }

                    override fun checkServerTrusted(
                        chain: Array<X509Certificate>,
                        authType: String
                    ) {
                    }

                    // An empty array names no accepted issuers, while checkServerTrusted accepts
                    // any chain simply by returning normally.
                    override fun getAcceptedIssuers(): Array<X509Certificate> {
                        return arrayOf()
                    }
                }
            )
        }

        //获取HostnameVerifier
        fun getHostnameVerifier(): HostnameVerifier {
            // Returns true for every host and session, so no hostname matching is done.
            return HostnameVerifier { _, _ -> true }
        }
    }
}
