/*
 * Logs the sync exception with the "giftSync Fail" message and returns null instead of a badge
 * map.
 */
package com.galleza.windmoon

object GiftSyncFailHandler : (Exception) -> Map<Int, String>? {
    override fun invoke(it: Exception): Map<Int, String>? {
        Trace.enter(8998)
        AppLogger.error(it, AppUtils.formatLogMessage("giftSync Fail"))
        Trace.exit(8998)
        return null
    }
}
