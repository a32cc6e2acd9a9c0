package com.galleza.windmoon

/** Debug and error lines through LogRecorder. */
object TLog {
    @JvmStatic fun debug(message: String?) = LogRecorder.debug(message)
    @JvmStatic fun error(message: String?) = LogRecorder.errorLine(message)
}
