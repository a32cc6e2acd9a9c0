/*
 * Starts a request through RequestManager.launchRequest, using the receiver scope as the launching
 * scope, and suspends the caller until the job that call returns has finished.
 */
package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope

/**
 * 在当前协程作用域中发起请求，并等待请求结束
 */
suspend fun <S, E> CoroutineScope.launchRequestAndJoin(
    serviceClazz: Class<S>,
    reqAction: suspend S.() -> E,
    success: ((E) -> Any?)?,
    fail: ((E) -> Any?)?,
    reqBack: (E?) -> Unit,
    cancel: ((E) -> Any?)?,
    errorHandler: ((Exception) -> Any?)?,
    host: String,
    retryStrategyClass: Class<out RetryStrategy<E>>?,
    successStrategy: ((E) -> Boolean)?,
    isInterceptResult: Boolean
) {
    // Every argument is forwarded unchanged; join makes this function return only after that job
    // ends.
    RequestManager.launchRequest(
        serviceClazz, reqAction, success, fail,
        reqBack, cancel, errorHandler, this, host,
        retryStrategyClass, successStrategy, isInterceptResult
    ).join()
}
