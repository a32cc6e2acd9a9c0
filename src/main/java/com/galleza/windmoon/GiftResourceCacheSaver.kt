package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceGiftBean

// Stores the fetched gift resources as JSON so they can be restored later.
object GiftResourceCacheSaver : (ApiResourceGiftBean) -> ApiResourceGiftBean {
    override fun invoke(giftResourceBean: ApiResourceGiftBean): ApiResourceGiftBean {
        Trace.enter(11628)
        // Overwrites any earlier copy under "gift_resource", the key both fallbacks read back.
        GiftResourceManager.preferences.putValue("gift_resource", false, JsonUtils.toJson(giftResourceBean))
        Trace.exit(11628)
        // Returns the same bean so the step can sit inside a chain.
        return giftResourceBean
    }
}
