package com.galleza.windmoon

import kotlinx.coroutines.Job

/**
 * Sends one call of [service] in no screen's scope: [success] gets a result the API check
 * accepts, [failure] one it rejects, [error] network errors.
 */
fun <S, R> handleApiResult(
    service: Class<S>,
    call: suspend S.() -> R,
    success: (R) -> Unit = {},
    failure: (R) -> Unit = {},
    error: (Throwable) -> Unit = {}
): Job = appRequestScope.sendApiRequest(service, call, success, failure, onException = error)
