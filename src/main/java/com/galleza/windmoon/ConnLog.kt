package com.galleza.windmoon

/** Long-connection log lines, tagged by the caller, through the Logger calls. */
object ConnLog {
    @JvmStatic fun logDebug(tag: String, message: String?) = Logger.logDebug(tag, message)
    @JvmStatic fun logInfo(tag: String, message: String?) = Logger.logInfo(tag, message)
    @JvmStatic fun logWarning(tag: String, message: String?) = Logger.logWarning(tag, message)
    @JvmStatic fun logError(tag: String, message: String?, t: Throwable?) = Logger.logError(tag, message, t)
}
