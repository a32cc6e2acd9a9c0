package com.galleza.windmoon

import com.galleza.soulmatch.networkretrofit.CommonParamsProvider
import okhttp3.OkHttpClient

/**
 * What app start (NetworkInitTask) sets for the Retrofit services: how their OkHttp client is
 * built from the shared one, what a failed request does, and which results count as success.
 * RequestManager reads them.
 */
object NetworkConfig {
    @JvmStatic
    val instance: NetworkConfig
        get() = this

    @Volatile
    private var configurator: ((OkHttpClient.Builder) -> OkHttpClient)? = null

    @Volatile
    private var configured: OkHttpClient? = null

    @Volatile
    private var onError: ((Exception) -> Unit)? = null

    @Volatile
    private var filter: ((Any?) -> Boolean)? = null

    fun setClientConfigurator(configurator: (OkHttpClient.Builder) -> OkHttpClient) {
        this.configurator = configurator
        configured = null
    }

    fun setErrorHandler(handler: (Exception) -> Unit) {
        onError = handler
    }

    fun setResultFilter(filter: (Any?) -> Boolean) {
        this.filter = filter
    }

    /**
     * The configurator's client, built once from the shared client; without one (NetworkInitTask is
     * not built), the shared client with the app's request parameters (uid, sid, ...) that its
     * configurator adds.
     */
    fun client(): OkHttpClient {
        val configurator = configurator ?: { builder: OkHttpClient.Builder -> builder.addInterceptor(ParamsInterceptor(CommonParamsProvider)).build() }
        return configured ?: synchronized(this) {
            configured ?: configurator(HttpClientManager.getClient().newBuilder()).also { configured = it }
        }
    }

    fun resultFilter(): ((Any?) -> Boolean)? = filter

    fun errorHandler(): ((Exception) -> Unit)? = onError

    /** The long connection's config URL (HttpConfig.getBaseDnsConfigUrl), as app start asks for it. */
    fun getBaseDnsConfigUrl(): String = HttpConfig.getBaseDnsConfigUrl()
}
