package com.galleza.windmoon

import android.app.Application
import okhttp3.OkHttpClient

/**
 * The OkHttp client that the Retrofit services, the ParamEntity requests and IKNetworkManager
 * share: NetworkManager's. App start sets the configured one (interceptors, DNS optimisation);
 * until then NetworkManager's default client (the app's TLS settings, 10 s connect, 20 s read and
 * write) is used.
 */
object HttpClientManager {
    @JvmStatic
    fun init(client: OkHttpClient, application: Application) = NetworkManager.init(client, application)

    @JvmStatic
    fun getClient(): OkHttpClient = NetworkManager.getClient()
}
