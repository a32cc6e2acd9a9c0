package com.galleza.windmoon

/** This text as a log line built by LogFormatter.formatLogMessage. */
fun String.withLogTag(): String = LogFormatter.formatLogMessage(this)
