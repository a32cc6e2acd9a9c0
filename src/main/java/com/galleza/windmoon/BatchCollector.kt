/*
 * Collects timing records into a list and hands them off in batches on an executor. Each enqueue
 * fills a pooled BatchItem and appends it to pending. Once the size threshold is reached and an
 * executor is set, the whole list goes to a background run of onBatchReady followed by report on
 * each item.
 */
package com.galleza.windmoon

import java.util.LinkedList
import java.util.concurrent.Executor

abstract class BatchCollector {
    private val pending = LinkedList<BatchItem>()

    /**
     * Stays 0 unless changed, so any enqueue with an executor set flushes immediately.
     */
    private var batchSize: Int = 0
    /**
     * While null, items keep accumulating; the first enqueue after one is set hands over
     * everything pending.
     */
    private var executor: Executor? = null

    fun setExecutor(executor: Executor?) {
        this.executor = executor
    }

    abstract fun onBatchReady(items: List<BatchItem>)

    fun enqueue(
            name: String?, startTime: Long, endTime: Long, result: Int,
            isReport: Boolean, flagNum: Long,
            flagOne: Long, flagTwo: Long, extra: Long
    ) {
        pending.add(BatchItem.obtain().apply {
            this.name = name
            this.startTime = startTime
            this.endTime = endTime
            this.result = result
            this.isReport = isReport
            this.flagNum = flagNum
            this.flagOne = flagOne
            this.flagTwo = flagTwo
            this.extra = extra
        })
        if (pending.size >= batchSize) {
            executor?.let { exe ->
                val copy = LinkedList(pending)
                pending.clear()
                exe.execute {
                    onBatchReady(copy)
                    copy.forEach { it.report() }
                }
            }
        }
    }
}
