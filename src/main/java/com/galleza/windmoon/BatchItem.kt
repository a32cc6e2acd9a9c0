package com.galleza.windmoon

/**
 * One timed record of a batch (written from BatchCollector, which fills and hands them on): its name,
 * times, result and flags. Items come from a small pool; report() puts one back once its batch is
 * handed on (guess from the caller, which calls it on each item after onBatchReady).
 */
class BatchItem private constructor() {
    var name: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var result: Int = 0
    var isReport: Boolean = false
    var flagNum: Long = 0
    var flagOne: Long = 0
    var flagTwo: Long = 0
    var extra: Long = 0

    fun report() {
        name = null
        synchronized(pool) {
            if (pool.size < MAX_POOLED) pool.add(this)
        }
    }

    companion object {
        private const val MAX_POOLED = 50
        private val pool = ArrayList<BatchItem>()

        fun obtain(): BatchItem = synchronized(pool) {
            if (pool.isEmpty()) BatchItem() else pool.removeAt(pool.size - 1)
        }
    }
}
