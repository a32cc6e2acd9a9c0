/*
 * Gives a stateful retry policy: the first two exceptions get a random delay from 1 to 3, and
 * every later one gets -1. Results never lead to a retry.
 */
package com.galleza.windmoon

import kotlin.random.Random

/**
 * 随机延迟重试，最多重试两次
 */
class BackoffRetryPolicy<T> : RetryStrategy<T> {

    private val random = Random(System.currentTimeMillis())

    /** 延迟队列  */
    private var delays: Array<Int> = arrayOf(
        random.nextInt(3) + 1,
        random.nextInt(3) + 1,
        -1
    )

    private var index = -1

    /**
     * 返回下一次重试时间
     */
    override fun mapException(e: Exception): Int {
        var intValue = -1

        // The third call reads the trailing -1. Once index reaches 2 this branch is skipped, so -1
        // is returned from then on.
        if (index < delays.size -1) {
            index++
            intValue = delays[index.coerceAtMost(delays.size - 1)]

        }
        // 已停止
        return intValue
    }

    override fun mapResult(o: T): Int {
        return -1
    }

}
