package com.galleza.windmoon

/** Debug lines through LogRecorder. */
object nLog {
    @JvmStatic fun d(message: String?) = LogRecorder.debug(message)
}
