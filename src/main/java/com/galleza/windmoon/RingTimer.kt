package com.galleza.windmoon

/** The clock of one ring of [PulseRingDrawable]: the ring starts at [startTime] (ms) and grows over a duration. */
class RingTimer(private val startTime: Long) {
    fun isStarted(now: Long): Boolean = now >= startTime

    /** 0 at the start, 1 once [duration] ms have passed, above 1 after that. */
    fun progress(now: Long, duration: Long): Float = (now - startTime).toFloat() / duration

    fun isProgressAbove(now: Long, duration: Long): Boolean = progress(now, duration) > 1f
}
