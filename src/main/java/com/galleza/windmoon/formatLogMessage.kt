package com.galleza.windmoon

/** LogFormatter.formatLogMessage as a plain function and as a String extension. */
fun formatLogMessage(message: String?): String = LogFormatter.formatLogMessage(message)

@JvmName("formatLogMessageOf")
fun String.formatLogMessage(): String = LogFormatter.formatLogMessage(this)
