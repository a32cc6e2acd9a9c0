package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Sends one call of a service in a scope: [onSuccess] gets an answer whose dm_error is 0, [onFailure] any other answer. */
object NetRequester {

    /** Requests that belong to no screen. */
    val defaultConfig: CoroutineScope = appRequestScope

    fun <S, R> request(scope: CoroutineScope, service: Class<S>, api: suspend S.() -> R, onSuccess: (R) -> Unit, onFailure: (R) -> Unit): Job =
        scope.sendApiRequest(service, api, onSuccess, onFailure)
}
