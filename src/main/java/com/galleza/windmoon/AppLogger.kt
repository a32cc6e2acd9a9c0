/*
 * Several names share one LogRecorder level: log, logDebug, debug, debugTagged and handleMessage
 * write debug lines, while errorLine, logError, e and error(message) all write the same untagged
 * error line.
 */
package com.galleza.windmoon

/** The app's log calls under this name; all of them go through LogRecorder. */
object AppLogger {
    /**
     * True once LogRecorder holds a config, and false while getConfig still returns null.
     */
    @JvmStatic fun isInitialized(): Boolean = LogRecorder.getConfig() != null

    @JvmStatic fun log(message: String?) = LogRecorder.debug(message)
    @JvmStatic fun logDebug(message: String?) = LogRecorder.debug(message)
    @JvmStatic fun debug(message: String?, vararg args: Any?) = LogRecorder.debug(message, *args)
    @JvmStatic fun debugTagged(message: String?, vararg args: Any?) = LogRecorder.debug(message, *args)
    @JvmStatic fun handleMessage(message: String?) = LogRecorder.debug(message)
    @JvmStatic fun info(message: String?) = LogRecorder.info(message)
    @JvmStatic fun infoTagged(tag: String, message: String?) = LogRecorder.infoTagged(tag, message)
    @JvmStatic fun errorLine(message: String?) = LogRecorder.errorLine(message)
    @JvmStatic fun logError(message: String?) = LogRecorder.errorLine(message)
    @JvmStatic fun e(message: String?) = LogRecorder.errorLine(message)
    @JvmStatic fun error(message: String?) = LogRecorder.errorLine(message)
    @JvmStatic fun error(tag: String, message: String?) = LogRecorder.errorTagged(tag, message)
    /**
     * With a throwable the call goes to LogRecorder.error instead, so the throwable is passed
     * along with the message.
     */
    @JvmStatic fun error(t: Throwable?, message: String?) = LogRecorder.error(t, message)
}
