package com.galleza.windmoon

/** Debug lines through LogRecorder. */
object DebugLogger {
    @JvmStatic fun log(message: String?) = LogRecorder.debug(message)
}
