/*
 * Logs any exception from a family gift sync as an error.
 */
package com.galleza.windmoon

val FamilyGiftSyncErrorLogger: (Exception) -> Unit
    get() = { MethodTrace.enter(22935); it.logError(logMessage("family gift sync fail")); MethodTrace.exit(22935) }
