package com.galleza.soulmatch

import com.galleza.windmoon.GiftService

/**
 * Suspending wrapper that returns getSynthesizeGifts's result directly, with no mapping.
 */
suspend fun GiftService.loadInitData() = getSynthesizeGifts()
