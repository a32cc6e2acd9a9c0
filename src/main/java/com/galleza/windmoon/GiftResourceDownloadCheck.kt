/*
 * Prioritizes a resource's download: it moves the resource to the front of the pending queue, or
 * else queues it from the resource map, or else falls back to the startup task.
 */
package com.galleza.windmoon

import java.util.Collections

fun checkGiftResourceDownload(resId: Int) {
    AppLogger.info(("hasRes do download resId: $resId").formatLogMessage())
    val resList = GiftResourceManager.pendingQueue
    val resGift = resList.find { it.resId == resId }
    if (resGift != null) {
        // This is a swap, not a move: for C in [A, B, C] the queue becomes [C, B, A].
        Collections.swap(resList, 0, resList.indexOf(resGift))
    } else {
        // check multi
        val multiGift = GiftResourceManager.resourceMap[resId]
        if (multiGift != null) {
            GiftResourceManager.pendingQueue.add(multiGift)
            GiftResourceManager.processDownloadQueue()
        } else {
            GiftResourceManager.runStartupTask()
            AppLogger.error("hasRs res not found".formatLogMessage())
        }
    }
}
