/*
 * Measures time elapsed since a fixed start as a fraction of a given span.
 */
package com.galleza.windmoon

internal class TimedProgress(private val startTime: Long) {

    fun isProgressAbove(nowTime: Long, endTime: Long): Boolean {
        MethodTrace.enter(12955)
        val above = progress(nowTime, endTime) > 1
        MethodTrace.exit(12955)
        return above
    }

    fun progress(nowTime: Long, endTime: Long): Float {
        // endTime is used as a span, not an end time: start 1000, now 1600 and endTime 500 give
        // 1.2, so isProgressAbove is true.
        return (nowTime - startTime).toFloat() / endTime
    }

    fun isStarted(nowTime: Long) = nowTime > startTime
}
