package com.galleza.windmoon

import com.wellara.tracker.request.TrackData
import java.util.concurrent.atomic.AtomicInteger

/**
 * The tracker's events not yet stored, its state and the reporter that stores them (written from
 * ListFlusher, the one caller: a flush sets state 2 and saves the pending list to the reporter).
 */
object EventBuffer {
    const val idleState = 0
    private val pending = ArrayList<TrackData>()
    private val state = AtomicInteger(idleState)
    var reporter: TrackDataReporter? = null

    fun pendingList() = pending
    fun state() = state
    fun currentLabel() = reporter
    fun setState(value: Int) = state.set(value)
}
