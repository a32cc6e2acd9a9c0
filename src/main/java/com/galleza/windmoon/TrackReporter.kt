package com.galleza.windmoon

import android.content.Context
import com.galleza.soulmatch.track.IUpdateTracker
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.meelivevideo.VideoManager
import com.wellara.tracker.override.VideoEngineTrack
import java.lang.ref.WeakReference
import java.util.UUID

object TrackReporter {
    fun sendTrack(tracker: IUpdateTracker) {
        MethodTrace.enter(19682)
        Trackers.sendTrackData(tracker)
        MethodTrace.exit(19682)
    }

    fun report(model: Any) = Trackers.sendTrackData(model)

    private var traceId = ""
    private val videoManagers = ArrayList<WeakReference<VideoManager>>()

    /** Starts the video engine's trace, whose id its events carry, once per process. */
    fun initialize() {
        if (traceId.isEmpty()) traceId = UUID.randomUUID().toString()
    }

    /** The engine managers whose events are traced (held weakly). */
    fun register(manager: WeakReference<VideoManager>) {
        videoManagers.removeAll { it.get() == null }
        videoManagers.add(manager)
    }

    fun currentTraceId(): String = traceId

    /** Reports one event of the video engine ([sender] is the manager's context). */
    fun record(listen: Boolean, developerFlag: Boolean, event: String, code: Int, traceId: String, sender: Context?, message: String) {
        report(VideoEngineTrack(event, code, traceId, message, if (developerFlag) 1 else 0, if (listen) 1 else 0))
    }

}
