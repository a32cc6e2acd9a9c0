package com.galleza.windmoon

import kotlinx.coroutines.Job

/**
 * Sends one call of a Retrofit service in no screen's scope (results come back on the main
 * thread): the success callback gets a result the API check accepts, the failure callback any other.
 */
object ApiCaller {
    fun <S, R> call(service: Class<S>, api: suspend S.() -> R, onSuccess: (R) -> Unit = {}, onFailed: (R) -> Unit = {}): Job =
        appRequestScope.sendApiRequest(service, api, onSuccess, onFailed)

    fun <S, R> request(service: Class<S>, api: suspend (S) -> R, success: (R) -> Unit = {}, failure: (R) -> Unit = {}): Job =
        appRequestScope.sendApiRequest(service, { api(this) }, success, failure)
}

/** Sends one call of [service] in no screen's scope; [onSuccess] gets a result the API check accepts. */
fun <S, R> ApiRequester.runOnScope(service: Class<S>, api: suspend S.() -> R, onSuccess: (R) -> Unit): Job =
    appRequestScope.sendApiRequest(service, api, onSuccess, null)
