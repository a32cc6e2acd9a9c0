package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Sends Retrofit calls of a service class and hands the result to callbacks. */
object RequestLauncher {
    /** [onSuccess] or [onFailure] gets the result, [onException] network errors; [onComplete] gets it (null when the call threw) in either case. */
    fun <S, R> launch(
        service: Class<S>,
        request: suspend (S) -> R,
        onSuccess: (R) -> Unit = {},
        onFailure: (R) -> Unit = {},
        onException: (Throwable) -> Unit = {},
        scope: CoroutineScope = appRequestScope,
        onComplete: (R?) -> Unit = {}
    ): Job = scope.sendApiRequest(service, { request(this) }, onSuccess, onFailure, onComplete, onException)

    /** [onError] gets network errors, [failed] a result that [predicate] rejects. */
    fun <S, R> launchRequest(
        service: Class<S>,
        api: suspend (S) -> R,
        onSuccess: (R) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        failed: (R) -> Unit = {},
        predicate: (R) -> Boolean = ::isApiSuccess
    ): Job = appRequestScope.sendApiRequest(service, { api(this) }, onSuccess, failed, onException = onError, isSuccess = predicate)
}

/** RequestLauncher under the name the chat's message manager uses. */
typealias ProviderLauncher = RequestLauncher
