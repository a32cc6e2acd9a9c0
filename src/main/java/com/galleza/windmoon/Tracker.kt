package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.TrackData
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Queues track events and uploads them in one batch per interval through the registered
 * uploader. A batch the uploader hands back through retry goes to the front of the queue;
 * a finished batch goes back to the factory. The first register wins.
 */
object Tracker {
    private val pending = ArrayList<TrackData>()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var uploader: TrackUploader? = null
    private var factory: TrackDataFactory? = null

    @JvmStatic
    fun register(uploader: TrackUploader, factory: TrackDataFactory, intervalMillis: Long) {
        synchronized(this) {
            if (this.uploader != null) return
            this.uploader = uploader
            this.factory = factory
        }
        scheduler.scheduleWithFixedDelay({ flush() }, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun getInstance(): Tracker = this

    /** Builds the event from model; before anything registered, Trackers registers the app's uploader first. */
    fun send(model: Any) {
        val factory = synchronized(this) { factory } ?: Trackers.getTracker().let { synchronized(this) { factory } } ?: return
        val data = factory.buildTrack(model)
        synchronized(this) { pending.add(data) }
    }

    fun track(model: Any) = send(model)

    private fun flush() {
        val uploader: TrackUploader
        val factory: TrackDataFactory
        val batch: List<TrackData>
        synchronized(this) {
            if (pending.isEmpty()) return
            uploader = this.uploader ?: return
            factory = this.factory ?: return
            batch = ArrayList(pending)
            pending.clear()
        }
        uploader.upload(batch, { batch.forEach(factory::release) }, { synchronized(this) { pending.addAll(0, batch) } })
    }
}
