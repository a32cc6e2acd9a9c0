package com.galleza.windmoon

import android.app.Application
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The OkHttp client that the Retrofit services, the ParamEntity requests and IKNetworkManager
 * share. App start sets the configured one (interceptors, DNS optimisation); until then a plain
 * client with the app's timeouts (10 s connect, 20 s read and write) and no proxy is used.
 */
object HttpClientManager {
    @Volatile
    private var client: OkHttpClient? = null

    @JvmStatic
    fun init(client: OkHttpClient, application: Application) {
        this.client = client
    }

    @JvmStatic
    fun getClient(): OkHttpClient = client ?: synchronized(this) {
        client ?: OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .proxy(Proxy.NO_PROXY)
            .build()
            .also { client = it }
    }
}
