package com.galleza.windmoon

/** Debug lines through LogRecorder. */
object LinkLogger {
    @JvmStatic fun log(message: String?) = LogRecorder.debug(message)
}
