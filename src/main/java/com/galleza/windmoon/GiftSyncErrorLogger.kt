/*
 * Logs any exception from a gift sync under a fixed error message.
 */
package com.galleza.windmoon

val GiftSyncErrorLogger: (Exception) -> Unit
    get() = { MethodTrace.enter(18652); it.logError(logMessage("gift sync fail")).also { MethodTrace.exit(18652) } }
