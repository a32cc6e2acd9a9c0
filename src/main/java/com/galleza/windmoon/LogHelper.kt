package com.galleza.windmoon

/** The Logger calls under the name this code uses. */
object LogHelper {
    @JvmStatic fun log(message: String?) = Logger.log(message)
    @JvmStatic fun info(message: String?) = Logger.info(message)
    @JvmStatic fun logWarning(tag: String, message: String?) = Logger.logWarning(tag, message)
    @JvmStatic fun logError(tag: String, message: String?, t: Throwable?) = Logger.logError(tag, message, t)
}
