package com.galleza.windmoon

/** LogFormatter.formatLogMessage as a plain function and as a String extension. */
fun formatLog(message: String?): String = LogFormatter.formatLogMessage(message)

@JvmName("formatLogOf")
fun String.formatLog(): String = LogFormatter.formatLogMessage(this)
