package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this screen lives: [onSuccess] or [onFailure] gets the
 * result; a network error goes to [exHandler], then to the handler object named by [handlerClass]
 * (such as [DefaultErrorHandler]).
 */
fun <S, R> LifecycleOwner.request(
    service: Class<S>,
    api: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onFailure: (R) -> Unit = {},
    handlerClass: Class<out (Exception) -> Unit>,
    exHandler: ((Exception) -> Unit)? = null
): Job = lifecycleScope.sendApiRequest(service, api, onSuccess, onFailure, onException = { e ->
    exHandler?.invoke(e)
    @Suppress("UNCHECKED_CAST")
    (handlerClass.getField("INSTANCE").get(null) as (Exception) -> Unit)(e)
})

/**
 * As [request], and [onComplete] gets the result (null when the call threw) once the call has
 * ended; a network error goes to [onError], then to the handler object named by [errorHandler].
 */
fun <S, R> LifecycleOwner.request(
    service: Class<S>,
    api: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onFailure: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {},
    onError: (Exception) -> Unit = {},
    errorHandler: Class<out (Exception) -> Unit>
): Job = lifecycleScope.sendApiRequest(service, api, onSuccess, onFailure, onComplete, onException = { e ->
    onError(e)
    @Suppress("UNCHECKED_CAST")
    (errorHandler.getField("INSTANCE").get(null) as (Exception) -> Unit)(e)
})

/** As [request], and [doFinal] gets the result (null when the call threw) once the call has ended. */
fun <S, R> LifecycleOwner.request(
    service: Class<S>,
    api: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onFailure: (R) -> Unit = {},
    doFinal: (R?) -> Unit
): Job = lifecycleScope.sendApiRequest(service, api, onSuccess, onFailure, doFinal)
