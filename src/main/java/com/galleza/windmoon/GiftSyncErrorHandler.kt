/*
 * Logs the exception with a family gift sync failure message.
 */
package com.galleza.windmoon

object GiftSyncErrorHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        AppLogger.error(e, "family gift sync fail".formatLogMessage())
    }
}
