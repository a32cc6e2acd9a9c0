package com.galleza.windmoon

/** A log line built by LogFormatter.formatLogMessage. */
fun logMessage(message: String?): String = LogFormatter.formatLogMessage(message)
