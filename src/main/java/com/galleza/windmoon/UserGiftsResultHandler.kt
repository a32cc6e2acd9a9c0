/*
 * Caches a user-gifts response as JSON under key "1001", then indexes its gifts by id into the
 * manager's gift maps.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

object UserGiftsResultHandler : (ApiResourceUserGiftsBean) -> Unit {
    override fun invoke(resp: ApiResourceUserGiftsBean) {
        val bizId = "1001"
        val detail = resp.toJsonString()
        GiftResourceManager.preferences.putValue(bizId, false, detail)
        val gifts = resp.gifts
        // For duplicate ids the last bean wins, so the stored id list has no repeats.
        gifts.associateBy { giftBean -> giftBean.id }
            .also { mapById ->
                GiftResourceManager.giftIdsByType.put(bizId, mapById.keys.toList())
                GiftResourceManager.giftBeans.putAll(mapById)
            }
    }
}
