/*
 * Provides one shared DeviceConfigApi client. It is built lazily on the first getService call with
 * basic request logging, fixed timeouts and a Moshi converter, and that same instance is returned
 * afterwards.
 */
package com.mm.android.iotdeviceadd.device_add_new.repository

import com.mm.android.iotdeviceadd.device_add_new.repository.api.DeviceConfigApi
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object RetrofitManager {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build the Retrofit
     * client only once.
     */
    private val retrofitService by lazy {
        createRetrofit().create(DeviceConfigApi::class.java)
    }

    /**
     * Connect attempts give up after 10 s, and reads or writes after 15 s without data.
     */
    private fun createOkHttpClient(): OkHttpClient {
        // 设置缓存大小
        val cacheSize = 50 * 1024 * 1024 // 50 MB
        // 缓存目录
        val cacheDirectory = File("cacheDir", "cache")
        // 创建缓存实例
        val cache = Cache(cacheDirectory, cacheSize.toLong())
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        // 只记录请求行，不打印请求体中的Wi-Fi密码
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        return builder.addInterceptor(loggingInterceptor)
            .connectTimeout(10, TimeUnit.SECONDS) // 设置连接超时时间
            .readTimeout(15, TimeUnit.SECONDS)    // 设置读取超时时间
            .writeTimeout(15, TimeUnit.SECONDS)   // 设置写入超时时间
            .build()
    }

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://devicetest.example/")
            .client(createOkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create()).build()
    }

    /**
     * Triggers the lazy build on the first call.
     */
    public fun getService(): DeviceConfigApi {
        return retrofitService
    }
}
