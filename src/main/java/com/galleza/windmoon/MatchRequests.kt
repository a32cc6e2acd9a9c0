package com.galleza.windmoon

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/** The match models' form of [RequestExecutor.request]: the service's call as the receiver of [doRequest]. */
fun <S, R> ApiRequester.request(
    responseType: Class<S>,
    doRequest: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onFailure: (R) -> Unit = {},
    scope: CoroutineScope = appRequestScope
): Job = RequestExecutor.request(responseType, doRequest, onSuccess, onFailure, scope)

/**
 * Sends the call in [scope] and waits for its reply, trying up to [attempts] times while the
 * network fails (then the answer is a failure with dm_error -1); [onSuccess] gets a reply that the
 * API check accepts.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <S, T> request(
    service: Class<S>,
    api: suspend S.() -> ApiResult<T>,
    scope: CoroutineScope,
    attempts: Int,
    onSuccess: (ApiResult<T>) -> Unit
): ApiResult<T> {
    repeat(attempts) {
        val reply = suspendCancellableCoroutine<ApiResult<T>?> { cont ->
            scope.sendApiRequest(service, api, null, null, onComplete = { if (cont.isActive) cont.resume(it) })
        }
        if (reply != null) {
            if (reply.isSuccess) onSuccess(reply)
            return reply
        }
    }
    return GsonHolder.gson().fromJson("{\"dm_error\":-1}", ApiResult::class.java) as ApiResult<T>
}
