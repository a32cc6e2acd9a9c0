/*
 * Routes each LogPrinter level to LogRecorder's matching tagged method through one shared printer
 * object.
 */
package com.galleza.windmoon

/** Gives AppLog its printer, which writes through LogRecorder; log writes an untagged line. */
object LogManager {
    private val printer = object : LogPrinter {
        override fun debug(tag: String, message: String) = LogRecorder.debugTagged(tag, message)
        override fun info(tag: String, message: String) = LogRecorder.infoTagged(tag, message)
        override fun warn(tag: String, message: String) = LogRecorder.warnTagged(tag, message)
        override fun error(tag: String, message: String) = LogRecorder.errorTagged(tag, message)
        // The tag is folded into the text, so tag "Net" and message "timeout" give "Net: timeout".
        override fun errorWithThrowable(tag: String, message: String, throwable: Throwable) =
            LogRecorder.error(throwable, "$tag: $message")
    }

    @JvmStatic fun isEnabled(): Boolean = true

    /**
     * Declared nullable, but it always returns the same printer instance.
     */
    @JvmStatic fun getLogger(): LogPrinter? = printer

    @JvmStatic fun log(message: String?) = LogRecorder.info(message)
}
