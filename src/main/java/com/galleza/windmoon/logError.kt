package com.galleza.windmoon

/** An error line through LogRecorder. */
fun logError(message: String?) = LogRecorder.errorLine(message)
