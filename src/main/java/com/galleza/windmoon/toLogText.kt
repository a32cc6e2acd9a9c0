package com.galleza.windmoon

/** This text as a log line built by LogFormatter.formatLogMessage. */
fun String.toLogText(): String = LogFormatter.formatLogMessage(this)
