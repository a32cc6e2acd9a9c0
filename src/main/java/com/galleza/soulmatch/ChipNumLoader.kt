package com.galleza.soulmatch

import com.galleza.windmoon.GiftService

/**
 * Suspending wrapper that returns getMyFragment's result as is, with no caching.
 */
suspend fun GiftService.loadChipNum() = getMyFragment()
