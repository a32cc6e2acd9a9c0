package com.galleza.windmoon

import java.util.Locale

/** Builds log lines: the message, filled with its args when there are any, after the thread name. */
object LogFormatter {
    @JvmStatic
    fun format(message: String?, vararg args: Any?): String =
        formatLogMessage(if (message == null || args.isEmpty()) message else String.format(Locale.US, message, *args))

    @JvmStatic
    fun formatLogMessage(message: String?): String = "[${Thread.currentThread().name}] $message"
}
