/*
 * Hides the panel and keyboard, waits 300 ms without blocking, then calls startCharge with "6";
 * cancelling the scope during the wait skips startCharge.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.delay

class SendMessageBackDelay internal constructor(private val handler: SendMessageBackHandler) {

    internal suspend fun run() {
        MethodTracer.enter(2765)
        handler.activity.hidePanelAndKeyboard()
        delay(300)
        handler.activity.startCharge("6")
        MethodTracer.exit(2765)
    }
}
