package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

/**
 * The bundle is stored on the caller's thread under key "1002", before the in-memory maps change.
 */
inline val GiftType1002Sync: (ApiResourceUserGiftsBean) -> Unit
    get() = {
        MethodTrace.enter(7331)
        GiftManager.store.put("1002", false, it.toGiftBundle())
        val gifts = it.gifts.associateBy { it.id }
        GiftManager.giftIdsByType["1002"] = gifts.keys.toList()
        GiftManager.giftsById.putAll(gifts)
        MethodTrace.exit(7331)
    }
