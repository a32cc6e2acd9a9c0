/*
 * Runs the suspending bag user gifts request and returns its result untyped.
 */
package com.galleza.windmoon

suspend fun fetchBagGifts(service: GiftService): Any? {
    Trace.enter(8933)
    val result = service.getBagUserGifts()
    Trace.exit(8933)
    return result
}
