/*
 * Runs the suspending send-gift config request and returns its result untyped.
 */
package com.galleza.windmoon

suspend fun fetchSendGiftConfig(service: GiftService): Any? {
    Trace.enter(7462)
    val result = service.getSendGiftConfig()
    Trace.exit(7462)
    return result
}
