package com.galleza.windmoon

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
}
