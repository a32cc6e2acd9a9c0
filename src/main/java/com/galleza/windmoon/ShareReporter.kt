/*
 * Forwards share and login report events to a single registered LoginReporter, replacing null
 * arguments with defaults. It also posts share records through HttpWorkerWrapper. Until
 * setCallback supplies a reporter, or after it is cleared with null, every forwarding call is
 * silently dropped; postShare does not use the callback.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.linkedme.model.ReportResult
import com.galleza.soulmatch.linkedme.model.ReportShareParam
import rx.Observable

object ShareReporter {
    private var callback: LoginReporter? = null

    init {
        MethodTracer.enter(95073)
        MethodTracer.exit(95073)
    }

    fun setCallback(cb: LoginReporter?) {
        this.callback = cb
    }

    fun reportShare(eventCode: String?, subCode: Int?, extra: Int?, uni: String?, channel: String?) {
        MethodTracer.enter(95068)
        // Null strings become empty and null numbers become 0, so the reporter always receives
        // non-null values.
        callback?.reportLogin(eventCode ?: "", subCode ?: 0, extra ?: 0, uni ?: "", channel ?: "")
        MethodTracer.exit(95068)
    }

    fun reportResult(uni: String?, from: Int?, channel: String?, status: String?) {
        MethodTracer.enter(95069)
        callback?.reportResult(uni ?: "", from ?: 0, channel ?: "", status ?: "")
        MethodTracer.exit(95069)
    }

    fun reportLoginDetail(eventCode: String?, uni: String?, channel: String?) {
        MethodTracer.enter(95070)
        // Unlike in the other methods, a null event code becomes "0" here.
        callback?.reportLoginDetail(eventCode ?: "0", uni ?: "", channel ?: "")
        MethodTracer.exit(95070)
    }

    fun reportEvent(page: String?, event: String?) {
        MethodTracer.enter(95071)
        callback?.reportEvent(page ?: "", event ?: "")
        MethodTracer.exit(95071)
    }

    fun selectPlatform(platform: String) {
        MethodTracer.enter(95072)
        callback?.showMessage(platform)
        MethodTracer.exit(95072)
    }

    init {
        MethodTrace.enter(24904)
        MethodTrace.exit(24904)
    }

    fun postShare(
        shareId: String,
        link: String,
        h5Url: String,
        channel: String,
        feature: String,
        sharePage: Boolean,
        type: String
    ): Observable<ResponseWrapper<ReportResult>> {
        MethodTrace.enter(24902)
        // sharePage is encoded as 1 or 0; the other arguments go into ReportShareParam in
        // parameter order.
        val observable = HttpWorkerWrapper.post(
            ReportShareParam(
                shareId,
                link,
                h5Url,
                channel,
                feature,
                if(sharePage) 1 else 0,
                type
            ), ResponseWrapper<ReportResult>(ReportResult::class.java), null, 0)
        MethodTrace.exit(24902)
        return observable
    }
}
