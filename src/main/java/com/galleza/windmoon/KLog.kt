/*
 * Each method forwards to a single MethodTrace or LogRecorder call. log and debug write the same
 * debug line, and info and file write the same info line.
 */
package com.galleza.windmoon

/** Log lines through LogRecorder; methodIn/methodOut are the MethodTrace pair. */
object KLog {
    @JvmStatic fun methodIn(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun methodOut(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun log(message: String?) = LogRecorder.debug(message)
    @JvmStatic fun debug(message: String?) = LogRecorder.debug(message)
    @JvmStatic fun debugWithTag(tag: String, message: String?) = LogRecorder.debugTagged(tag, message)
    @JvmStatic fun info(message: String?) = LogRecorder.info(message)
    /**
     * Writes at info level, exactly like info.
     */
    @JvmStatic fun file(message: String?) = LogRecorder.info(message)
    @JvmStatic fun errorLine(message: String?) = LogRecorder.errorLine(message)
}
