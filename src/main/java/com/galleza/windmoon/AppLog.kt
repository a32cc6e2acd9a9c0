package com.galleza.windmoon

/**
 * Each call does nothing while LogManager is disabled or returns no logger.
 */
object AppLog {
    /**
     * The one-argument forms write the message as it is through Logger, without a tag.
     */
    @JvmStatic
    fun debug(msg: String) {
        Logger.debugLine(msg)
    }

    /** [debug] with the calling method's name before the message. */
    @JvmStatic
    fun debugCaller(msg: String) {
        Logger.debugLine("${Throwable().stackTrace.getOrNull(1)?.methodName}: $msg")
    }

    /** [debugCaller] under a tag. */
    @JvmStatic
    fun debugCaller(tag: String, msg: String) {
        debug(tag, "${Throwable().stackTrace.getOrNull(1)?.methodName}: $msg")
    }

    /** [log] under a tag. */
    @JvmStatic
    fun logTagged(tag: String, msg: String?) {
        debug(tag, msg.toString())
    }

    @JvmStatic
    fun errorLine(msg: String) {
        Logger.errorLine(msg)
    }

    @JvmStatic
    fun errorLine(msg: String, e: Throwable) {
        Logger.errorLine(msg, e)
    }

    @JvmStatic
    fun infoLine(msg: String) {
        Logger.info(msg)
    }

    @JvmStatic
    fun info(msg: String) {
        Logger.info(msg)
    }

    /** Short name of [info]. */
    @JvmStatic
    fun i(msg: String) {
        Logger.info(msg)
    }

    /** Short name of [debug]. */
    @JvmStatic
    fun d(msg: String) {
        debug(msg)
    }

    @JvmStatic
    fun log(msg: String?) {
        Logger.debugLine(msg.toString())
    }

    @JvmStatic
    fun lWarning(msg: String) {
        Logger.warn(msg)
    }

    fun debug(tag: String, msg: String) {
        if (LogManager.isEnabled()) {
            LogManager.getLogger()?.debug(tag, msg)
        }
    }

    fun info(tag: String, msg: String) {
        if (LogManager.isEnabled()) {
            LogManager.getLogger()?.info(tag, msg)
        }
    }

    fun warn(tag: String, msg: String) {
        if (LogManager.isEnabled()) {
            LogManager.getLogger()?.warn(tag, msg)
        }
    }

    fun error(tag: String, msg: String) {
        if (LogManager.isEnabled()) {
            LogManager.getLogger()?.error(tag, msg)
        }
    }

    /**
     * The throwable goes through errorWithThrowable so it is logged together with the message.
     */
    fun error(tag: String, msg: String, e: Throwable) {
        if (LogManager.isEnabled()) {
            LogManager.getLogger()?.errorWithThrowable(tag, msg, e)
        }
    }

    /** A warning line, as AppConnectionLogger logs one (lWarning's other name). */
    @JvmStatic
    fun warn(msg: String) {
        Logger.warn(msg)
    }

    /** A debug line from a format that takes the tag, then the other values (AppConnectionLogger's error line). */
    @JvmStatic
    fun debugFormat(format: String, tag: String, args: Array<Any?>) {
        debug(String.format(format, tag, *args))
    }
}
