package com.galleza.windmoon

import kotlinx.coroutines.Job

/**
 * Sends one Retrofit call of a service class in no screen's scope: [jsonCall] gets a result that
 * the API check accepts, [error] one that it rejects, [result] gets it in either case (null when
 * the call threw). [configClass] names the request's settings class; the defaults apply.
 */
object ApiClient {
    @JvmStatic
    val instance: ApiClient get() = this

    /** Builds the shared HTTP client now, on the calling thread. */
    fun initServiceSync() {
        NetworkConfig.client()
    }

    fun <S, R> request(
        service: Class<S>,
        call: suspend (S) -> R,
        jsonCall: (R) -> Unit = {},
        error: (R) -> Unit = {},
        configClass: Class<*>? = null,
        result: (R?) -> Unit = {}
    ): Job = appRequestScope.sendApiRequest(service, { call(this) }, jsonCall, error, result)
}
