package com.galleza.windmoon

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * The APM's request helpers over [RequestManager]: a call of the service goes to the caller's
 * callbacks, a result that the app's result filter refuses to onFailure, a failed call to onError.
 * The APM runs without a screen, so no loading view is shown whatever showLoading says.
 */
object ApiUtilsHolder {
    fun <S, E> request(
        service: Class<S>,
        configRequest: suspend S.() -> E,
        onSuccess: (E) -> Unit,
        onFailure: (E) -> Unit,
        onError: (Exception) -> Unit,
        showLoading: Boolean = true
    ): Job = RequestManager.launchRequest(
        service, configRequest, onSuccess, onFailure, {}, null, onError, GlobalScope,
        RequestManager.defaultHost(), null, null, false
    )

    /** Runs the call on the calling thread; a failed call is made once more when retryIf says so. */
    fun <S, E, R> requestSync(
        service: Class<S>,
        configRequest: suspend S.() -> E,
        onSuccess: (E) -> R,
        onFailure: (E) -> R,
        onError: (Exception) -> R,
        retryIf: (Exception) -> Boolean = { false },
        showLoading: Boolean = true
    ): R = runBlocking {
        try {
            callOnce(service, configRequest, onSuccess, onFailure)
        } catch (e: Exception) {
            if (!retryIf(e)) onError(e)
            else try {
                callOnce(service, configRequest, onSuccess, onFailure)
            } catch (again: Exception) {
                onError(again)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun <S, E, R> callOnce(service: Class<S>, configRequest: suspend S.() -> E, onSuccess: (E) -> R, onFailure: (E) -> R): R {
        val result = RequestManager.createService(service, RequestManager.defaultHost()).configRequest()
        val success = (RequestManager.defaultSuccessStrategy() as? (E) -> Boolean)?.invoke(result) ?: true
        return if (success) onSuccess(result) else onFailure(result)
    }
}
