package com.galleza.windmoon

import android.util.Log

/**
 * Tagged log output at four levels, plus errors carrying a throwable.
 */
interface LogPrinter {
    fun debug(tag: String, message: String)
    fun info(tag: String, message: String)
    fun warn(tag: String, message: String)
    fun error(tag: String, message: String)
    fun errorWithThrowable(tag: String, message: String, throwable: Throwable)

    /** LogRecorder's output once it is set up: each line, filled with its args, to android.util.Log. */
    companion object {
        @JvmStatic fun v(tag: String, message: String?, vararg args: Any?) { Log.v(tag, LogFormatter.format(message, *args)) }
        @JvmStatic fun d(tag: String, message: String?, vararg args: Any?) { Log.d(tag, LogFormatter.format(message, *args)) }
        @JvmStatic fun i(tag: String, message: String?, vararg args: Any?) { Log.i(tag, LogFormatter.format(message, *args)) }
        @JvmStatic fun w(tag: String, message: String?, vararg args: Any?) { Log.w(tag, LogFormatter.format(message, *args)) }
        @JvmStatic fun e(tag: String, message: String?, vararg args: Any?) { Log.e(tag, LogFormatter.format(message, *args)) }

        /** A line already formatted by [LogFormatter.formatLogMessage], at info level. */
        @JvmStatic fun logMessage(message: String) { Log.i("LogPrinter", message) }
    }
}
