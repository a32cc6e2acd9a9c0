/*
 * Wraps VideoManager so that push and device-setting calls are reported to TrackReporter before
 * they reach the base class. Construction initializes TrackReporter, registers a weak reference to
 * this instance and records an init event. startSend captures a trace id that stopSend reuses and
 * then clears, so the begin and end events share one id. Toggle methods compare against cached
 * fields and report only a change, but every override still forwards to super.
 */
package com.wellara.tracker.override

import android.content.Context
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.TrackReporter
import com.quavatro.meelivevideo.VideoManager
import java.lang.ref.WeakReference

class TrackVideoManager(context: Context) : VideoManager(context){
    /**
     * Cached last-set values start at true, true and 1, so a first call that matches the starting
     * value records no event.
     */
    private var speakerEnabled = true
    private var beautyEnabled = true
    private var cameraFacing = 1
    /**
     * Empty outside a push session: startSend sets it and stopSend clears it.
     */
    private var traceId: String = ""

    init {
        MethodTracer.enter(86166)
        TrackReporter.initialize()
        // The WeakReference lets the reporter refer to this manager without keeping it alive.
        TrackReporter.register(WeakReference(this))
        trackEvent(event = "s.init", code = -1, developerFlag = false, message = TAG)
        MethodTracer.exit(86166)
    }

    override fun startSend(srvUrl: String?, detectFastServer: Boolean) {
        MethodTracer.enter(86167)
        // The id captured here is reused by stopSend, so both events of one push carry the same
        // id.
        traceId = TrackReporter.currentTraceId()
        trackEvent(
            event = "s.push.begin",
            code = 2,
            developerFlag = true,
            message = "$TAG#startSend(srvUrl:$srvUrl,detectFastServer:$detectFastServer)",
            traceId = traceId
        )
        super.startSend(srvUrl, detectFastServer)
        MethodTracer.exit(86167)
    }

    override fun stopSend() {
        MethodTracer.enter(86168)
        // If stopSend runs without a prior startSend, traceId is empty and the reporter's current
        // id is used instead.
        trackEvent(
            event = "s.push.end",
            code = 5,
            developerFlag = true,
            message = "$TAG#stopSend()",
            traceId = if (traceId.isNotEmpty()) traceId else TrackReporter.currentTraceId()
        )
        // Cleared after the event, so a later stopSend with no new startSend falls back to the
        // current id.
        traceId = ""
        super.stopSend()
        MethodTracer.exit(86168)
    }

    override fun setUseSpeaker(enable: Boolean) {
        MethodTracer.enter(86169)
        // The event is recorded only on a change, but super is called either way.
        if (speakerEnabled != enable) {
            speakerEnabled = enable
            trackEvent(
                event = "s.speaker",
                code = -3,
                developerFlag = false,
                message = "$TAG#setUseSpeaker(enable:$enable)"
            )
        }
        super.setUseSpeaker(enable)
        MethodTracer.exit(86169)
    }

    override fun setUseSpeaker(enable: Boolean, isCommunication: Boolean) {
        MethodTracer.enter(86170)
        // Both setUseSpeaker overloads share speakerEnabled. A change made through one overload
        // therefore suppresses the event for the same value in the other.
        if (speakerEnabled != enable) {
            speakerEnabled = enable
            trackEvent(
                event = "s.speaker",
                code = -3,
                developerFlag = false,
                message = "$TAG#setUseSpeaker(enable:$enable,isCommunication:$isCommunication)"
            )
        }
        super.setUseSpeaker(enable, isCommunication)
        MethodTracer.exit(86170)
    }

    override fun enableBeauty(flag: Boolean) {
        MethodTracer.enter(86171)
        if (beautyEnabled != flag) {
            beautyEnabled = flag
            trackEvent(
                event = "s.face",
                code = -3,
                developerFlag = false,
                message = "$TAG#enableBeauty(flag:$flag)"
            )
        }
        super.enableBeauty(flag)
        MethodTracer.exit(86171)
    }

    override fun loadResourcePath(type: Int, path: String?): Boolean {
        MethodTracer.enter(86172)
        // Unlike the toggles, this records every call, even a repeated path. The base result is
        // then returned unchanged.
        trackEvent(
            event = "s.filter",
            code = -3,
            developerFlag = false,
            message = "$TAG#loadResourcePath(type:$type,path:$path)"
        )
        val loadResourcePath = super.loadResourcePath(type, path)
        MethodTracer.exit(86172)
        return loadResourcePath
    }

    override fun setCameraFacing(facing: Int) {
        MethodTracer.enter(86173)
        if (cameraFacing != facing) {
            cameraFacing = facing
            trackEvent(
                event = "s.camera.change",
                code = -3,
                developerFlag = false,
                message = "$TAG#setCameraFacing(facing:$facing)"
            )
        }
        super.setCameraFacing(facing)
        MethodTracer.exit(86173)
    }

    override fun setSendPicture(isSend: Boolean, path: String?, hlPath: String?) {
        MethodTracer.enter(86174)
        // Only isSend true records an event; false goes straight to super.
        if (isSend) {
            trackEvent(
                event = "s.camera.close",
                code = -3,
                developerFlag = false,
                message = "$TAG#setSendPicture(isSend:$isSend,path:$path,hlPath:$hlPath)"
            )
        }
        super.setSendPicture(isSend, path, hlPath)
        MethodTracer.exit(86174)
    }

    /**
     * The default traceId is evaluated on each call that omits it. Every event is recorded with
     * listen false and this manager's context as sender.
     */
    private fun trackEvent(
        event: String,
        code: Int,
        developerFlag: Boolean,
        message: String,
        traceId: String = TrackReporter.currentTraceId()
    ) {
        MethodTracer.enter(86175)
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
        MethodTracer.exit(86175)
    }

    /**
     * -1 for a change value up to 0, 0 for 1..30, 1 above that.
     */
    fun getNetworkQuality(): Int {
        MethodTracer.enter(86177)
        val netWorkChangeValue = this.netWorkChangeValue
        // For example, a change value of -2 or 0 gives -1, 15 gives 0, and 31 gives 1.
        val quality = when {
            netWorkChangeValue <= 0 -> -1
            netWorkChangeValue in 1..30 -> 0
            else -> 1
        }
        MethodTracer.exit(86177)
        return quality
    }

    companion object {
        private val TAG: String

        /**
         * Set once from the class's simple name and used as the prefix of every event message.
         */
        init {
            MethodTracer.enter(86178)
            TAG = TrackVideoManager::class.java.simpleName
            MethodTracer.exit(86178)
        }
    }
}
