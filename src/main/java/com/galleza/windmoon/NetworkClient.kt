package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Sends one call of a Retrofit service to the host [token] names (a host key such as UPLOAD_HOST,
 * or a URL). Network errors go to setError; with showError they are also reported the default way.
 */
object NetworkClient {
    /** Blocks the calling (background) thread: the result made by [transform], or by [setError] on a network error. */
    @Suppress("UNCHECKED_CAST")
    fun <S, R, T> requestSync(
        clazz: Class<S>,
        block: suspend S.() -> R,
        transform: (R) -> T,
        setError: (Exception) -> T,
        token: String,
        isSuccess: (R) -> Boolean,
        showError: Boolean
    ): T = runBlocking {
        requestWithRetry(
            clazz, token, {}, errorHandler(setError, showError), null, block,
            false, null, isSuccess, transform, transform
        ) as T
    }

    /** Sends the call in no screen's scope; [onSuccess] gets the result on the main thread. */
    fun <S, R> request(
        clazz: Class<S>,
        block: suspend S.() -> R,
        onSuccess: (R) -> Unit,
        setError: (Exception) -> Unit,
        token: String,
        showError: Boolean
    ): Job = RequestManager.launchRequest(
        clazz, block, onSuccess, onSuccess, {}, null, errorHandler(setError, showError),
        appRequestScope, token, null, null, false
    )

    /**
     * Sends the call in no screen's scope: [onComplete] gets the result first (null when the call
     * threw), then [onSuccess] or [onError] by its dm_error; [onException] gets network errors.
     */
    fun <S, R> request(
        clazz: Class<S>,
        block: suspend S.() -> R,
        onSuccess: (R) -> Unit,
        onError: (R) -> Unit,
        onComplete: (R?) -> Unit,
        onException: (Exception) -> Unit
    ): Job = appRequestScope.sendApiRequest(clazz, block, onSuccess, onError, onComplete, onException)

    /** Sends the call in [scope]: what [onSuccess] makes of the reply, or [onException] of a network error. */
    @Suppress("UNCHECKED_CAST")
    fun <S, R, T> requestAsync(
        clazz: Class<S>,
        block: suspend S.() -> R,
        onSuccess: (R) -> T,
        onException: (Exception) -> T,
        scope: CoroutineScope
    ): Deferred<T> = scope.async {
        requestWithRetry(
            clazz, "", {}, { e: Exception -> onException(e) }, null, block,
            false, null, null, onSuccess, onSuccess
        ) as T
    }

    private fun <T> errorHandler(setError: (Exception) -> T, showError: Boolean): (Exception) -> Any? = { e ->
        if (showError) RequestManager.handleDefaultError()
        setError(e)
    }
}
