package com.galleza.windmoon

import kotlinx.coroutines.Job

/**
 * Sends one call of [service] in no screen's scope: [onSuccess] gets a result the API check
 * accepts, [onNetError] network errors.
 */
fun <S, R> launchService(
    service: Class<S>,
    call: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onNetError: (Throwable) -> Unit = {}
): Job = appRequestScope.sendApiRequest(service, call, onSuccess, null, onException = onNetError)
