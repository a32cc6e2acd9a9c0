/*
 * Runs one service call in a loop until the retry strategy stops it. The host is resolved and the
 * service built first. After each result, HttpException or IOException, the strategy gives a delay
 * in seconds or a value below zero to stop. A final result is either sent to cancel when
 * intercepted, or reported to reqBack and then routed to success or fail. Exceptions that end the
 * loop call reqBack(null) and return the chosen error handler's value.
 */
package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import retrofit2.HttpException
import java.io.IOException

/**
 * 发起指定请求，按重试策略重试，并根据结果分发回调
 *
 * @param serviceClazz 接口的类对象
 * @param host 指定接口地址host，为空时使用接口类注解中的host，再为空时使用默认host
 * @param reqBack 请求结束回调，请求异常时以null回调，拦截结果时不会回调
 * @param errorHandler 异常处理，为null时使用默认处理
 * @param retryStrategyClass 指定接口重试策略，为null时使用默认重试策略
 * @param reqAction 发起请求的具体内容，this为相关的Service
 * @param isInterceptResult 是否拦截业务结果，若拦截则会调用一次cancel，不会调用success也不会调用fail
 * @param cancel 结果被拦截时的回调
 * @param successStrategy 手动指定接口判断成功的策略，false则调用fail回调，true则调用success回调，没有策略时调用success回调
 * @param success 成功回调
 * @param fail 失败回调
 */
@Suppress("UNCHECKED_CAST")
suspend fun <S, E> CoroutineScope.requestWithRetry(
    serviceClazz: Class<S>,
    host: String,
    reqBack: (E?) -> Unit,
    errorHandler: ((Exception) -> Any?)?,
    retryStrategyClass: Class<out RetryStrategy<E>>?,
    reqAction: suspend S.() -> E,
    isInterceptResult: Boolean,
    cancel: ((E) -> Any?)?,
    successStrategy: ((E) -> Boolean)?,
    success: ((E) -> Any?)?,
    fail: ((E) -> Any?)?
): Any? {
    val service = serviceClazz.getAnnotation(ServiceHost::class.java)?.value.orEmpty().let {
        // Host order is the explicit host, then the ServiceHost annotation value, then
        // RequestManager.defaultHost(); e.g. a blank host with an annotation value uses the
        // annotation.
        val realHost = if (host.isBlank() && it.isBlank()) RequestManager.defaultHost()
        else if (host.isNotBlank()) host
        else it.ifBlank { RequestManager.defaultHost() }
        try {
            RequestManager.createService(serviceClazz, realHost)
        } catch (e: IllegalStateException) {
            errorLine("retrofit error", e)
            reqBack(null)
            // This returns from requestWithRetry itself, so a failed service creation is never
            // retried.
            return (errorHandler ?: serviceErrorHandler)(e)
        }
    } ?: return null
    // A new strategy instance is made on each call through its no-argument constructor.
    val retryStrategy: RetryStrategy<E> = retryStrategyClass?.newInstance()
        ?: RequestManager.serviceRetryClass().newInstance() as RetryStrategy<E>
    while (true) {
        try {
            val result = reqAction(service)
            // 返回值大于-1时表示延迟该秒数后重试
            val delayFactor = retryStrategy.mapResult(result)
            if (delayFactor > -1) {
                // The factor is in seconds: 3 waits 3000 ms, then the loop calls reqAction again.
                delay(delayFactor * 1000L)
                continue
            }
            val isIntercept = isInterceptResult && ResultInterceptor.intercept(result)
            // These checks return null once the scope is no longer active, skipping the remaining
            // callbacks.
            if (!isActive) return null
            if (isIntercept) {
                return cancel?.invoke(result)
            }
            if (!isActive) return null
            reqBack(result)
            // Uses the given strategy, else the default one if it casts to a function; with
            // neither, the result counts as success.
            val isSuccess = (successStrategy ?: RequestManager.defaultSuccessStrategy() as? (E) -> Boolean)
                ?.invoke(result) ?: true
            if (!isActive) return null
            return if (isSuccess) success?.invoke(result) else fail?.invoke(result)
        } catch (e: HttpException) {
            errorLine("retrofit error", e)
            // HTTP and IO errors follow the same rule: a factor of zero or more retries, and a
            // value below zero stops.
            val delayFactor = retryStrategy.mapException(e)
            if (delayFactor > -1) {
                delay(delayFactor * 1000L)
                continue
            }
            // reqBack gets null because no result exists when an exception ends the call.
            reqBack(null)
            return (errorHandler ?: httpErrorHandler)(e)
        } catch (e: IOException) {
            errorLine("retrofit error", e)
            val delayFactor = retryStrategy.mapException(e)
            if (delayFactor > -1) {
                delay(delayFactor * 1000L)
                continue
            }
            reqBack(null)
            return (errorHandler ?: ioErrorHandler)(e)
        }
    }
}
