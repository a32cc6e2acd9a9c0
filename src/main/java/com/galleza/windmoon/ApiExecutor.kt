package com.galleza.windmoon

import kotlinx.coroutines.Job

/** Runs one call of a service on the calling (background) thread ([ApiRequester.execute]). */
object ApiExecutor {
    /** The call gets the service as its receiver; returns what the matching callback makes of the result. */
    fun <S, R, T> execute(
        service: Class<S>,
        api: suspend S.() -> R,
        onSuccess: (R) -> T?,
        onFailure: (R) -> T? = { null },
        onException: (Throwable) -> T? = { null }
    ): T? = ApiRequester.execute(service, { it.api() }, onSuccess, onFailure, onException)

    /** Sends the call in no screen's scope; [onComplete] gets the result first (null when the call threw). */
    fun <S, R> request(
        service: Class<S>,
        api: suspend S.() -> R,
        onSuccess: (R) -> Unit,
        onFailure: (R) -> Unit,
        onComplete: (R?) -> Unit
    ): Job = appRequestScope.sendApiRequest(service, api, onSuccess, onFailure, onComplete)
}
