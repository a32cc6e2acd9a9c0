package com.galleza.windmoon

import kotlinx.coroutines.Job

/** Sends calls that belong to no screen, such as the checks made before a screen opens. */
object GlobalRequester {
    /**
     * [success] or [error] gets the reply; a network error goes to the handler object named by
     * [errorHandlerClass], if any.
     */
    fun <S, R> launchRequest(
        service: Class<S>,
        block: suspend (S) -> R,
        success: (R) -> Unit = {},
        error: (R) -> Unit = {},
        errorHandlerClass: Class<out (Exception) -> Unit>? = null
    ): Job = appRequestScope.sendApiRequest(service, { block(this) }, success, error,
        onException = { e -> errorHandlerClass?.let { handlerOf(it) }?.invoke(e) })

    /** The single instance of a handler object (a Kotlin object keeps it in its INSTANCE field). */
    @Suppress("UNCHECKED_CAST")
    private fun handlerOf(handlerClass: Class<out (Exception) -> Unit>): (Exception) -> Unit =
        handlerClass.getField("INSTANCE").get(null) as (Exception) -> Unit
}

/** The app's default handling of a failed request ([RequestManager.handleDefaultError]). */
object DefaultErrorHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) = RequestManager.handleDefaultError(e)
}
