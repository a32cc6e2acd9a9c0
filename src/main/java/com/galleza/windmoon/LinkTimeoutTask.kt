/*
 * Waits 65 seconds, then reports a link timeout to LinkManager.
 */
package com.galleza.windmoon

import kotlinx.coroutines.delay

object LinkTimeoutTask : SuspendingTask<Unit> {
    override suspend fun Unit.run() {
        delay(65 * 1000)
        LinkManager.linkTimeOut()
    }
}
