/*
 * Ignores the given bean, logs a sync failure, and rebuilds the gift resources from the JSON saved
 * under "gift_resource".
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceGiftBean
import com.quavatro.ingkee.mechanism.config.InkeConfig

// Falls back to the cached gift resources; the given bean is ignored.
object GiftResourceCacheLoader : (ApiResourceGiftBean) -> ApiResourceGiftBean? {
    override fun invoke(it: ApiResourceGiftBean): ApiResourceGiftBean? {
        Trace.enter(20360)
        AppLogger.errorLine(AppUtils.formatLogMessage("giftSync Fail"))
        val str = GiftResourceManager.preferences.getValue("gift_resource", "")
        // A parse failure gives null instead of throwing. The exception text is logged only when
        // InkeConfig.isDebugPkg is set, so callers must handle a null bean.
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
        Trace.exit(20360)
        return giftBean
    }
}
