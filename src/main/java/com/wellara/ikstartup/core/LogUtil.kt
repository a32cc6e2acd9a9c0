package com.wellara.ikstartup.core

import android.util.Log

/** Startup framework log: lines at or below the level set through logger reach android.util.Log. */
object LogUtil {
    private const val TAG = "IKStartup"

    /** In order of verbosity: a level lets through its own lines and those of lower levels. */
    enum class LogLevel { NONE, ERROR, INFO, DEBUG }

    class Logger internal constructor() {
        @Volatile
        var level = LogLevel.NONE
            private set

        fun setLogLevel(level: LogLevel) {
            this.level = level
        }
    }

    @JvmField
    val logger = Logger()

    @JvmStatic
    val logLevel: LogLevel get() = logger.level

    @JvmStatic fun error(message: String) = print(LogLevel.ERROR, message)
    @JvmStatic fun info(message: String) = print(LogLevel.INFO, message)
    @JvmStatic fun log(message: String) = print(LogLevel.INFO, message)
    @JvmStatic fun logReport(message: String) = print(LogLevel.INFO, message)
    @JvmStatic fun debug(message: String) = print(LogLevel.DEBUG, message)

    private fun print(level: LogLevel, message: String) {
        if (level == LogLevel.NONE || logger.level < level) return
        when (level) {
            LogLevel.ERROR -> Log.e(TAG, message)
            LogLevel.INFO -> Log.i(TAG, message)
            else -> Log.d(TAG, message)
        }
    }
}
