/*
 * Suspending fetcher that requests user gifts for business type 1001.
 */
package com.galleza.windmoon

object UserGiftsFetcher : suspend (GiftApi) -> Any? {
    override suspend fun invoke(api: GiftApi): Any? = api.getUserGifts(bizType = 1001)
}
