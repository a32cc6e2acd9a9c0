/*
 * Hands a finished batch of records to a listener, with its start time.
 */
package com.galleza.windmoon

interface BatchCallback {
    fun onBatchReady(batchStartAt: Long, batchContent: List<BatchRecord>)
}
