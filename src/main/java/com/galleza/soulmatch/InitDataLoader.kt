package com.galleza.soulmatch

import com.galleza.windmoon.GiftStoreRepository

/**
 * Suspending wrapper that returns getGiftGiftList's result directly, with no mapping.
 */
suspend fun GiftStoreRepository.loadInitData() = getGiftGiftList()
