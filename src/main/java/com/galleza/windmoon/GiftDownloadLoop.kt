/*
 * Drains GiftResourceManager.pendingQueue one entry at a time. It keeps isDownloading true for the
 * whole run and resets it only once the queue is found empty. Each polled entry is exposed as
 * pendingResource while it is handled.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.MultiGiftResource
import kotlinx.coroutines.delay

// Works through the pending gift resources one by one until the queue is empty.
suspend fun downloadPendingGifts() {
    Trace.enter(18044)
    GiftResourceManager.isDownloading = true
    while (true) {
        if (GiftResourceManager.pendingQueue.isEmpty()) {
            AppLogger.info(AppUtils.formatLogMessage("download finish"))
            GiftResourceManager.isDownloading = false
            Trace.exit(18044)
            return
        }
        GiftResourceManager.pendingResource = GiftResourceManager.pendingQueue.poll()
        AppLogger.info(AppUtils.formatLogMessage("startDownload resId: ${GiftResourceManager.pendingResource?.resId}"))
        val current = GiftResourceManager.pendingResource
        // Only MultiGiftResource entries are fetched, using their zip url and md5. Any other entry
        // is logged and dropped.
        val res = current as? MultiGiftResource
        if (res != null) {
            GiftResourceManager.getGiftIcon(res.resId, res.extra.zipUrl, res.extra.md5)
        }
        AppLogger.info(AppUtils.formatLogMessage("download resId: ${GiftResourceManager.pendingResource?.resId}/${GiftResourceManager.pendingQueue.size}"))
        // The queue is checked again after each 100 ms pause, so entries added during the run are
        // picked up too.
        delay(100)
    }
}
