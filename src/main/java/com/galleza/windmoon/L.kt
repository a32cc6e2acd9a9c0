package com.galleza.windmoon

/** One-line log calls of the web bridge. */
object L {
    @JvmStatic fun infoLine(message: String?) = LogRecorder.info(message)

    @JvmStatic fun errorLine(message: String?) = LogRecorder.errorLine(message)
}
