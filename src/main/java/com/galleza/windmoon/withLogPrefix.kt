package com.galleza.windmoon

/** A log line built by LogFormatter.formatLogMessage. */
fun withLogPrefix(message: String?): String = LogFormatter.formatLogMessage(message)
