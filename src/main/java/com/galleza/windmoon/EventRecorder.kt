package com.galleza.windmoon

/** Writes each room event that is sent on the long connection, with its body, to the log. */
object EventRecorder {
    fun record(event: String, data: String) {
        LogRecorder.info("send %s: %s", event, data)
    }
}
