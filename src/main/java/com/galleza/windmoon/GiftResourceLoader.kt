/*
 * Suspending load that refreshes the balance and loading state, then fetches gift resources and
 * badge texts through the request helper. It merges them with privilege resources into the
 * manager's map keyed by resId, then enqueues downloads.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceGiftBean
import com.galleza.soulmatch.http.GiftResource
import com.galleza.soulmatch.http.MultiGiftResource

suspend fun loadGiftResources() {
    val manager = GiftResourceManager
    manager.notifyLoadingState()
    manager.refreshUserBalance()
    manager.notifyChanged()

    val bean = ResourceRequestHelper.fetch<ApiResourceGiftBean>(
        api = GiftApi::class.java,
        fetcher = ::fetchBagGifts,
        mapper = GiftResourceCacheSaver,
        loader = GiftResourceCacheLoader,
        errorFallback = GiftResourceErrorFallback,
        successCheck = GiftResourceSuccessCheck
    )

    val map = ResourceRequestHelper.fetch<Map<Int, String>>(
        api = GiftApi::class.java,
        fetcher = ::fetchSendGiftConfig,
        mapper = GiftBadgeMapper,
        errorFallback = GiftSyncFailHandler
    )
    // A failed or empty badge fetch leaves an empty map, never null.
    manager.giftIdToText = map ?: emptyMap()

    val vehicleList = PrivilegeResourceManager.loadPrivilegeResources()

    manager.deleteInvalidFiles()
    val gifts = (bean?.spineResources ?: emptyList<MultiGiftResource>())
        .plus(bean?.videoResources ?: emptyList())
        .plus(vehicleList)

    // associateBy keeps the last entry for each resId, so a privilege resource overrides a gift
    // with the same id.
    gifts.associateBy { res: MultiGiftResource -> res.resId }
        .also { manager.resourceMap = it.toMutableMap() }

    manager.enqueueDownloads()
}
