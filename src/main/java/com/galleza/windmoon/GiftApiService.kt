package com.galleza.windmoon

import com.galleza.soulmatch.http.MultiGiftResource

/** The gift requests under the name the gift resource manager and the IM gift wall use. */
typealias GiftApiService = GiftService

/** The gifts' animation resources (api/resource/gift): its spine and video lists together. */
suspend fun GiftService.getGiftResources(): List<MultiGiftResource> =
    getResourceGift().let { it.spineResources.orEmpty() + it.videoResources.orEmpty() }

/** The gift badge icons by icon id (api/resource/gift_icon), as GiftBadgeMapper maps them. */
suspend fun GiftService.getGiftTexts(): Map<Int, String> = GiftBadgeMapper(getGiftIcon())
