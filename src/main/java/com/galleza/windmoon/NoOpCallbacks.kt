/*
 * Shared no-op callbacks for exception handling and plain actions.
 */
package com.galleza.windmoon

object NoOpCallbacks {
    val NoOpExceptionHandler: (Exception) -> Unit = {
        TraceLog.enter(62528)
        TraceLog.exit(62528)
    }
    val NoOpAction: () -> Unit = {}
}
