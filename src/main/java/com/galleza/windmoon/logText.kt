package com.galleza.windmoon

/** A log line built by LogFormatter.formatLogMessage. */
fun logText(message: String?): String = LogFormatter.formatLogMessage(message)
