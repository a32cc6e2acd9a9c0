/*
 * Builds a service for serviceClazz and runs reqAction against it, repeating while the
 * RetryStrategy maps each result, or each HTTP or IO exception, to a wait of zero or more seconds.
 * A negative wait ends the loop. A result then goes through interception, reqBack and the success
 * test into success or fail, while an exception goes to reqBack(null) and errorHandler. Once the
 * scope is no longer active, the result checks return null.
 */
package com.galleza.windmoon

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import retrofit2.HttpException

suspend fun <S, R> CoroutineScope.RetryRequestLambda(
    serviceClazz: Class<S>,
    host: String = "",
    reqBack: (R?) -> Unit = NoOpCallbackAlt,
    errorHandler: (Throwable.() -> R?)? = null,
    retryStrategyClass: Class<out RetryStrategy<R>>? = null,
    reqAction: suspend S.() -> R?,
    isInterceptResult: Boolean = true,
    cancel: (R?.() -> R?)? = { null },
    successStrategy: (R?.() -> Boolean)? = null,
    success: (R?.() -> R?)? = { this },
    fail: (R?.() -> R?)? = { null }
): R? {
    val baseUrl = serviceClazz.getAnnotation(BaseUrl::class.java)?.value.orEmpty()
    // A non-blank host wins over the @BaseUrl value, which wins over RequestManager.defaultHost().
    val url = when {
        host.isBlank() && baseUrl.isBlank() -> RequestManager.defaultHost()
        host.isNotBlank() -> host
        baseUrl.isNotBlank() -> baseUrl
        else -> RequestManager.defaultHost()
    }
    // An IllegalStateException from createService ends the call without retrying, through
    // reqBack(null) and errorHandler, or null if there is none; a null service returns null
    // without calling reqBack.
    val networkClient = try {
        RequestManager.createService(serviceClazz, url)
    } catch (e: IllegalStateException) {
        LogUtils.errorLine("retrofit error: $e")
        reqBack(null)
        val handler: Throwable.() -> R? = errorHandler ?: { null }
        return handler.invoke(e)
    } ?: return null

    // A retryStrategyClass argument overrides RequestManager's strategy class, and each call makes
    // a new instance.
    @Suppress("UNCHECKED_CAST")
    val strategy: RetryStrategy<R> =
        retryStrategyClass?.newInstance()
            ?: RequestManager.serviceRetryClass().newInstance() as RetryStrategy<R>

    // Repeats the request as long as the strategy returns a non-negative delay in seconds.
    while (true) {
        try {
            val ret = reqAction(networkClient)
            val waitSec = strategy.mapResult(ret)
            when {
                waitSec <= -1 -> {
                    // If ResultInterceptor takes the result, cancel's value is returned and
                    // reqBack and the success test are skipped.
                    val intercepted = isInterceptResult && ResultInterceptor.intercept(ret)
                    if (!isActive) return null
                    if (intercepted) return cancel?.invoke(ret)
                    if (!isActive) return null
                    reqBack(ret)

                    @Suppress("UNCHECKED_CAST")
                    return with(successStrategy ?: (RequestManager.defaultSuccessStrategy() as? (R?.() -> Boolean))) {
                        if (this == null) {
                            if (isActive.not()) null else success?.invoke(ret)
                        } else if (this.invoke(ret)) {
                            if (isActive.not()) null else success?.invoke(ret)
                        } else {
                            if (isActive.not()) null else fail?.invoke(ret)
                        }
                    }
                }
                else -> {
                    // A wait of 2 delays 2000 ms before the next attempt; a cancellation thrown
                    // here is not caught by the handlers below.
                    delay(waitSec * 1000L)
                }
            }
        } catch (e: HttpException) {
            LogUtils.errorLine("retrofit error: $e")
            val waitSec = strategy.mapException(e)
            when {
                waitSec <= -1 -> {
                    reqBack(null)
                    val handler: Throwable.() -> R? = errorHandler ?: { null }
                    return handler.invoke(e)
                }
                else -> {
                    delay(waitSec * 1000L)
                }
            }
        } catch (e: IOException) {
            LogUtils.errorLine("retrofit error: $e")
            val waitSec = strategy.mapException(e)
            when {
                waitSec <= -1 -> {
                    reqBack(null)
                    val handler: Throwable.() -> R? = errorHandler ?: { null }
                    return handler.invoke(e)
                }
                else -> {
                    delay(waitSec * 1000L)
                }
            }
        }
    }
}
