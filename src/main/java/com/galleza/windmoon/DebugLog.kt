/*
 * Sends debug lines, with or without a tag, and error lines to LogRecorder through static methods
 * Java can call.
 */
package com.galleza.windmoon

/** Debug and error lines through LogRecorder. */
object DebugLog {
    @JvmStatic fun log(message: String?) = LogRecorder.debug(message)
    /**
     * The tag and message go to LogRecorder.debugTagged, not LogRecorder.debug.
     */
    @JvmStatic fun log(tag: String, message: String?) = LogRecorder.debugTagged(tag, message)
    @JvmStatic fun errorLine(message: String?) = LogRecorder.errorLine(message)
}
