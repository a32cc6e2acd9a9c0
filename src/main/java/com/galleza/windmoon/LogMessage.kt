package com.galleza.windmoon

/** Log line builders under the names this code uses; each gives LogFormatter.formatLogMessage. */
object LogMessage {
    @JvmStatic fun of(message: String?): String = LogFormatter.formatLogMessage(message)
    @JvmStatic fun create(message: String?): String = LogFormatter.formatLogMessage(message)
    @JvmStatic fun build(message: String?): String = LogFormatter.formatLogMessage(message)
}

/** A log line built by LogFormatter.formatLogMessage. */
fun logMessage(message: String?): String = LogFormatter.formatLogMessage(message)
