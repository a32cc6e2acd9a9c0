/*
 * Wraps VideoPlayer so that pull start, pull stop and mute changes are reported to TrackReporter
 * before the base call. start captures a trace id that stop reuses and then clears. If stop comes
 * without a start, it falls back to the reporter's current id. The class is open, and setStreamUrl
 * passes any non-null url through UrlFixer.normalizeUrl before the base class sees it.
 */
package com.wellara.tracker.override

import android.content.Context
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.TrackReporter
import com.galleza.windmoon.UrlFixer
import com.quavatro.meelivevideo.VideoPlayer

open class TrackVideoPlayer(context: Context) : VideoPlayer(context) {
    /**
     * Starts false, so a first setAudioMute(false) records no event.
     */
    private var audioMuted = false
    private var traceId: String = ""

    init {
        MethodTracer.enter(86303)
        MethodTracer.exit(86303)
    }

    override fun start() {
        MethodTracer.enter(86305)
        traceId = TrackReporter.currentTraceId()
        trackEvent(
            event = "s.pull.begin",
            code = 2,
            developerFlag = true,
            message = TAG + "#start()",
            traceId = traceId,
        )
        super.start()
        MethodTracer.exit(86305)
    }

    override fun stop() {
        MethodTracer.enter(86306)
        // An empty traceId means no start preceded this call, so the reporter's current id is
        // used.
        trackEvent(
            event = "s.pull.end",
            code = 5,
            developerFlag = true,
            message = TAG + "#stop()",
            traceId = if (traceId.isNotEmpty()) traceId else TrackReporter.currentTraceId()
        )
        traceId = ""
        super.stop()
        MethodTracer.exit(86306)
    }

    override fun setAudioMute(mute: Boolean) {
        MethodTracer.enter(86307)
        // The event is recorded only when the mute state changes; super is always called.
        if (audioMuted != mute) {
            audioMuted = mute
            trackEvent(
                event = "s.mute",
                code = -3,
                developerFlag = false,
                message = TAG + "#setAudioMute(mute:$mute)"
            )
        }
        super.setAudioMute(mute)
        MethodTracer.exit(86307)
    }

    /**
     * The default traceId is evaluated on each call that omits it, and the player's context is
     * sent as sender.
     */
    private fun trackEvent(
        event: String,
        code: Int,
        developerFlag: Boolean,
        message: String,
        traceId: String = TrackReporter.currentTraceId(),
    ) {
        MethodTracer.enter(86308)
        TrackReporter.run {
            record(
                listen = false,
                developerFlag = developerFlag,
                event = event,
                code = code,
                traceId = traceId,
                sender = context,
                message = message,
            )
        }
        MethodTracer.exit(86308)
    }

    override fun setStreamUrl(url: String?, isAutoStart: Boolean) {
        // A null url reaches super as null without normalizing; this override records no tracer
        // calls.
        super.setStreamUrl(url?.let { UrlFixer.normalizeUrl(it) }, isAutoStart)
    }

    companion object {
        private val TAG: String

        /**
         * TAG holds the class's simple name and prefixes every event message.
         */
        init {
            MethodTracer.enter(86310)
            TAG = TrackVideoPlayer::class.java.simpleName
            MethodTracer.exit(86310)
        }
    }
}
