package com.galleza.windmoon

/** Debug lines through LogRecorder. */
object SDKLog {
    @JvmStatic fun d(message: String?) = LogRecorder.debug(message)
}
