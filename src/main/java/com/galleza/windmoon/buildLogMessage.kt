package com.galleza.windmoon

/** A log line built by LogFormatter.formatLogMessage. */
fun buildLogMessage(message: String?): String = LogFormatter.formatLogMessage(message)
