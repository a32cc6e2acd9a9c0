package com.galleza.windmoon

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

    /** The configurator's client, built once from the shared client; the shared client without one. */
    fun client(): OkHttpClient {
        val configurator = configurator ?: return HttpClientManager.getClient()
        return configured ?: synchronized(this) {
            configured ?: configurator(HttpClientManager.getClient().newBuilder()).also { configured = it }
        }
    }

    fun resultFilter(): ((Any?) -> Boolean)? = filter

    fun errorHandler(): ((Exception) -> Unit)? = onError

    /** The long connection's config URL (HttpConfig.getBaseDnsConfigUrl), as app start asks for it. */
    fun getBaseDnsConfigUrl(): String = HttpConfig.getBaseDnsConfigUrl()
}
