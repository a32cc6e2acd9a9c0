/*
 * Saves the result's JSON under 1002 and caches its gifts by id in GiftResourceManager.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

/**
 * Duplicate ids keep the last gift, so each id is listed once, and beans merge into the shared map
 * rather than replacing it.
 */
val GiftType1002Sync: (ApiResourceUserGiftsBean) -> Unit
    get() = {
        MethodTrace.enter(7331)
        GiftResourceManager.preferences.putValue("1002", false, it.toJsonString())
        val gifts = it.gifts.associateBy { it.id }
        GiftResourceManager.giftIdsByType["1002"] = gifts.keys.toList()
        GiftResourceManager.giftBeans.putAll(gifts)
        MethodTrace.exit(7331)
    }
