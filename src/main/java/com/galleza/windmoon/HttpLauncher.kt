package com.galleza.windmoon

import kotlinx.coroutines.Job

/** Sends Retrofit calls of a service class in no screen's scope and hands the result to callbacks. */
object HttpLauncher {
    /** [onSuccess] gets a result that [successIf] accepts, [onFailure] any other, [onException] network errors. */
    fun <S, R> launch(
        service: Class<S>,
        request: suspend (S) -> R,
        onSuccess: (R) -> Unit = {},
        onFailure: (R) -> Unit = {},
        onException: (Throwable) -> Unit = {},
        successIf: (R) -> Boolean = ::isApiSuccess
    ): Job = appRequestScope.sendApiRequest(service, { request(this) }, onSuccess, onFailure, onException = onException, isSuccess = successIf)
}
