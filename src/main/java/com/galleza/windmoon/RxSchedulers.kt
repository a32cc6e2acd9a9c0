package com.galleza.windmoon

import kotlinx.coroutines.Job

/**
 * Sends a call off the main thread and hands its reply code and message back on the main thread.
 */
object RxSchedulers {
    /** The reply's dm_error and error_msg; a call that threw reports code -1 and no message. */
    class Reply(val code: Int, val msg: String?)

    /** [onSuccess] gets a reply with dm_error 0, [onFailure] any other reply or a failed call. */
    fun <S, R : ApiResponse<*>> dispatchAsync(
        service: Class<S>,
        call: suspend (S) -> R,
        onSuccess: (Reply) -> Unit,
        onFailure: (Reply) -> Unit
    ): Job = appRequestScope.sendApiRequest(service, { call(this) },
        { r -> onSuccess(Reply(r.errorCode, r.errorMsg)) },
        { r -> onFailure(Reply(r.errorCode, r.errorMsg)) },
        onException = { onFailure(Reply(-1, null)) })
}
