package com.galleza.windmoon

/** An error line through LogRecorder. */
fun logError(message: String?) = LogRecorder.errorLine(message)

/** Logs [message] as an error with this exception's stack. */
fun Throwable.logError(message: String?) = LogRecorder.error(this, message)
