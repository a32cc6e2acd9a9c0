package com.galleza.windmoon

/** Info lines through LogRecorder. */
object IMLog {
    @JvmStatic fun i(message: String?) = LogRecorder.info(message)
}
