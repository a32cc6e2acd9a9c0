package com.galleza.windmoon

/** A read mark that did not reach the server is only logged; the message stays unread. */
object MarkReadErrorCallback : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Logger.error("MarkMessageRead error: $e")
}

object MarkReadFailureCallback : (ApiResponse<*>) -> Unit {
    override fun invoke(result: ApiResponse<*>) =
        Logger.error("MarkMessageRead failed: ${result.errorCode} ${result.errorMsg}")
}
