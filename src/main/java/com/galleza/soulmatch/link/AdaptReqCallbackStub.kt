/*
 * Receives the outcome of a device-adapt request. A success is logged, and its result text, when
 * present, goes to BeautySupportTrack.trackFromJson. A failure is only logged with its code and
 * error. Each callback is wrapped in a MethodTracer enter and exit that share one id.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.track.BeautySupportTrack
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.formatLogMessage
import com.quavatro.meelivevideo.device_adapt.AdaptReqCallback

class AdaptReqCallbackStub : AdaptReqCallback {
    override fun onAdaptReqSuccess(code: Int, result: String?) {
        MethodTracer.enter(13329)
        AppLog.log(formatLogMessage("onAdaptReqSuccess():$code, $result"))
        // A null result skips tracking, but the log line above has already recorded the call.
        if (result != null) BeautySupportTrack.trackFromJson(result)
        MethodTracer.exit(13329)
    }

    override fun onAdaptReqFailure(code: Int, error: String?) {
        MethodTracer.enter(13331)
        AppLog.log(formatLogMessage("onAdaptReqFailure():$code, $error"))
        MethodTracer.exit(13331)
    }
}
