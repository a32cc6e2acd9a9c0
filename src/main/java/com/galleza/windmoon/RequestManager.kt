package com.galleza.windmoon

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the Retrofit services on the shared OkHttp client. A service goes to the host its
 * @ApiHost or @BaseUrl names, otherwise to the host the caller gives; a host key (APP_HOST, UPLOAD_HOST, FINANCIAL_HOST) is looked up in
 * HostRegistry and then in the host settings.
 */
object RequestManager {
    private const val TAG = "RequestManager"

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    fun defaultHost(): String = HostRegistry.instance.defaultHost() ?: HostManager.getInstance().appHost

    fun <S> createService(clazz: Class<S>, host: String): S {
        val named = clazz.getAnnotation(ApiHost::class.java)?.value ?: clazz.getAnnotation(BaseUrl::class.java)?.value
        val baseUrl = hostOf(if (named.isNullOrBlank()) host else named).let { if (it.endsWith("/")) it else "$it/" }
        // Retrofit.Builder.baseUrl throws IllegalArgumentException for an unusable URL; callers
        // handle IllegalStateException.
        if (!UrlUtils.isHttpUrl(baseUrl)) throw IllegalStateException("no host for ${clazz.name}: $baseUrl")
        val retrofit = retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(NetworkConfig.client())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit.create(clazz)
    }

    private fun hostOf(host: String): String {
        if (UrlUtils.isHttpUrl(host)) return host
        HostRegistry.instance.get(host)?.let { return it }
        val manager = HostManager.getInstance()
        return when (host) {
            "APP_HOST" -> manager.appHost
            "UPLOAD_HOST" -> manager.uploadHost
            "FINANCIAL_HOST" -> manager.financialHost
            else -> host
        }
    }

    fun serviceRetryClass(): Class<out RetryStrategy<*>> = DefaultRetryStrategy::class.java

    /**
     * The result filter app start set (NetworkConfig); without one, a request with no success
     * strategy of its own counts every result as success.
     */
    fun defaultSuccessStrategy(): ((Any?) -> Boolean)? = NetworkConfig.resultFilter()

    /** Hands a failed request's error to the handler app start set (NetworkConfig). */
    fun handleDefaultError(e: Exception? = null) {
        Log.w(TAG, "request failed", e)
        if (e != null) {
            NetworkConfig.errorHandler()?.invoke(e)
        }
    }

    fun <S, E> launchRequest(
        serviceClazz: Class<S>,
        reqAction: suspend S.() -> E,
        success: ((E) -> Any?)?,
        fail: ((E) -> Any?)?,
        reqBack: (E?) -> Unit,
        cancel: ((E) -> Any?)?,
        errorHandler: ((Exception) -> Any?)?,
        scope: CoroutineScope,
        host: String,
        retryStrategyClass: Class<out RetryStrategy<E>>?,
        successStrategy: ((E) -> Boolean)?,
        isInterceptResult: Boolean
    ): Job = scope.launch {
        requestWithRetry(
            serviceClazz, host, reqBack, errorHandler, retryStrategyClass, reqAction,
            isInterceptResult, cancel, successStrategy, success, fail
        )
    }
}
