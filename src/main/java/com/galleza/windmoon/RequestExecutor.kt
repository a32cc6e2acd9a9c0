package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Sends Retrofit calls of a service class and hands the result to callbacks. */
object RequestExecutor {
    /**
     * [onSuccess] or [onFailure] gets the result (as [isSuccess] judges it), [onComplete] gets it
     * in either case, or null when the call threw.
     */
    fun <S, R> execute(
        service: Class<S>,
        api: suspend (S) -> R,
        onSuccess: (R) -> Unit = {},
        onFailure: (R) -> Unit = {},
        onComplete: (R?) -> Unit = {},
        isSuccess: (R) -> Boolean = ::isApiSuccess
    ): Job = appRequestScope.sendApiRequest(service, { api(this) }, onSuccess, onFailure, onComplete, isSuccess = isSuccess)

    fun <S, R> request(
        service: Class<S>,
        request: suspend S.() -> R,
        onSuccess: (R) -> Unit = {},
        onError: (R) -> Unit = {},
        scope: CoroutineScope = appRequestScope
    ): Job = scope.sendApiRequest(service, request, onSuccess, onError)

    /** [onError] gets network errors, [onFailed] a result that [successCheck] rejects. */
    fun <S, R> launch(
        service: Class<S>,
        block: suspend (S) -> R,
        onSuccess: (R) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onFailed: (R) -> Unit = {},
        successCheck: (R) -> Boolean = ::isApiSuccess
    ): Job = appRequestScope.sendApiRequest(service, { block(this) }, onSuccess, onFailed, onException = onError, isSuccess = successCheck)

    /** What requests do when their caller gives no handler of their own. */
    object Defaults {
        /** Network errors are reported through [RequestManager.handleDefaultError]. */
        fun defaultErrorHandler(): ((Throwable) -> Unit)? = { RequestManager.handleDefaultError() }

        /** A reply envelope succeeds when its dm_error is 0. */
        fun defaultSuccessStrategy(): Any? = ::isApiSuccess
    }
}
