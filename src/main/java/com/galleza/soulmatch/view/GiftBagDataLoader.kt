package com.galleza.soulmatch.view

import com.galleza.windmoon.GiftService
import com.galleza.windmoon.MethodTracer

/**
 * Requests the gift bag data using the service's default argument.
 */
internal suspend fun loadGiftBagData(listener: GiftService): Any? {
    MethodTracer.enter(5288)
    // Suspends until the service answers; the result passes through unchanged, null included.
    val result = listener.getBagUserGifts()
    MethodTracer.exit(5288)
    return result
}
