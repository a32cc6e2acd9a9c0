package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

/** Scope of requests that belong to no screen: they run on the main thread until they end. */
internal val appRequestScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** A reply envelope counts as success when its dm_error is 0; any other result always does. */
internal fun isApiSuccess(result: Any?): Boolean = (result as? ApiResponse<*>)?.errorCode?.let { it == 0 } ?: true

/**
 * Sends one call of [service] through [RequestManager]: [onSuccess] or [onFailure] gets the
 * result (failure when [isSuccess] says so), [onComplete] gets it first (null when the call threw)
 * and [onException] gets network errors.
 */
internal fun <S, R> CoroutineScope.sendApiRequest(
    service: Class<S>,
    call: suspend S.() -> R,
    onSuccess: ((R) -> Unit)?,
    onFailure: ((R) -> Unit)?,
    onComplete: (R?) -> Unit = {},
    onException: ((Exception) -> Unit)? = null,
    isSuccess: (R) -> Boolean = ::isApiSuccess
): Job = RequestManager.launchRequest(
    service, call, onSuccess, onFailure, onComplete, null,
    onException?.let { handler -> { e: Exception -> handler(e) } },
    this, "", null, isSuccess, true
)

/** Sends Retrofit calls of a service class and hands the result to callbacks. */
object ApiRequester {
    fun <S, R> request(
        service: Class<S>,
        api: suspend (S) -> R,
        onSuccess: (R) -> Unit = {},
        onFailure: (R) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onComplete: (R?) -> Unit = {},
        scope: CoroutineScope = appRequestScope,
        isSuccess: (R) -> Boolean = ::isApiSuccess
    ): Job = scope.sendApiRequest(service, { api(this) }, onSuccess, onFailure, onComplete, onError, isSuccess)

    /** Sends the call as the receiver of [api] in [viewModelScope]; [onError] gets network errors. */
    fun <S, R> request(
        service: Class<S>,
        api: suspend S.() -> R,
        onSuccess: (R) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        viewModelScope: CoroutineScope
    ): Job = viewModelScope.sendApiRequest(service, api, onSuccess, null, onException = onError)

    /** Sends the call in no screen's scope. */
    fun <S, R> enqueue(service: Class<S>, api: suspend (S) -> R, onSuccess: (R) -> Unit, onFailure: (R) -> Unit): Job =
        appRequestScope.sendApiRequest(service, { api(this) }, onSuccess, onFailure)

    /**
     * Sends the call and blocks the calling (background) thread until it ends: returns what
     * [onSuccess] or [onFailure] makes of the result, what [onException] makes of a network error,
     * or null when the result was intercepted.
     */
    @Suppress("UNCHECKED_CAST")
    fun <S, R, T> execute(
        service: Class<S>,
        api: suspend (S) -> R,
        onSuccess: (R) -> T?,
        onFailure: (R) -> T? = { null },
        onException: (Throwable) -> T? = { null }
    ): T? = runBlocking {
        requestWithRetry(
            service, "", {}, { e: Exception -> onException(e) }, null, { api(this) },
            true, null, ::isApiSuccess, onSuccess, onFailure
        ) as T?
    }

    /**
     * Sends the call from the calling coroutine and returns what [onSuccess] or [onFailed] makes
     * of the result (failed when the API check rejects it), or what [onError] makes of a network
     * error.
     */
    @Suppress("UNCHECKED_CAST")
    internal suspend inline fun <reified S, R> apiCall(
        noinline preRequest: suspend S.() -> R,
        noinline onSuccess: (R) -> R?,
        noinline onFailed: (R) -> R?,
        noinline onError: (Exception) -> R?
    ): R? = coroutineScope {
        requestWithRetry(
            S::class.java, "", {}, { e: Exception -> onError(e) }, null, preRequest,
            true, null, ::isApiSuccess, onSuccess, onFailed
        ) as R?
    }
}

/**
 * The top-level form that screens and view models import. The call gets the service both as its
 * receiver and as `it`, so `{ getList() }` and `{ it.getList() }` both work; [onFailure] gets a
 * result that the API check ([onResult]) rejects, [onError] network errors.
 */
fun <S, R> request(
    service: Class<S>,
    api: suspend S.(S) -> R,
    onSuccess: (R) -> Unit = {},
    onFailure: (R) -> Unit = {},
    onError: (Throwable) -> Unit = {},
    onResult: (R) -> Boolean = ::isApiSuccess
): Job = appRequestScope.sendApiRequest(service, { api(this, this) }, onSuccess, onFailure, onException = onError, isSuccess = onResult)
