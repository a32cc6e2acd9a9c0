package com.galleza.soulmatch

import com.galleza.windmoon.GiftStoreRepository

/**
 * Suspending wrapper that returns getGiftChipNum's result as is, with no caching.
 */
suspend fun GiftStoreRepository.loadChipNum() = getGiftChipNum()
