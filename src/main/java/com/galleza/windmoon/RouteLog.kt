package com.galleza.windmoon

/** Debug lines through LogRecorder. */
object RouteLog {
    @JvmStatic fun log(message: String?) = LogRecorder.debug(message)
}
