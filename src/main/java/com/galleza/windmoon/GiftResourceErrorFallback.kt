/*
 * Handles a failed gift resource request by logging the exception and restoring the bean from the
 * JSON cached under "gift_resource".
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceGiftBean
import com.quavatro.ingkee.mechanism.config.InkeConfig

// On a failed request, restores the gift resources from the cached JSON.
object GiftResourceErrorFallback : (Exception) -> ApiResourceGiftBean? {
    override fun invoke(it: Exception): ApiResourceGiftBean? {
        Trace.enter(11100)
        AppLogger.error(it, AppUtils.formatLogMessage("giftSync Fail"))
        val str = GiftResourceManager.preferences.getValue("gift_resource", "")
        // If the cached JSON cannot be parsed, the result is null. The parse error is logged only
        // in debug packages.
        val giftBean = try {
            JsonUtils.getGson().fromJson(str, ApiResourceGiftBean::class.java)
        } catch (e: Exception) {
            if (!InkeConfig.isDebugPkg) {
                null
            } else {
                AppLogger.errorLine(e.toString())
                null
            }
        }
        Trace.exit(11100)
        return giftBean
    }
}
