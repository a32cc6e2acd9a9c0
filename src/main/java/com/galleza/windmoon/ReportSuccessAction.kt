/*
 * Rx success callback for the share report. It only logs whether the response succeeded.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.linkedme.model.ReportResult
import rx.functions.Action1

internal object ReportSuccessAction : Action1<ResponseWrapper<ReportResult>> {
    override fun call(result: ResponseWrapper<ReportResult>?) {
        Trace.enter(24891)
        logReportResult(result)
        Trace.exit(24891)
    }

    fun logReportResult(result: ResponseWrapper<ReportResult>?) {
        Trace.enter(24894)
        // Logs true only when the wrapper is non-null, reports success and carries data. Any other
        // combination logs false.
        Logger.info("LinkedMEProcessor report [result:" + (result != null && result.isSuccess && result.data != null) + "]")
        Trace.exit(24894)
    }

    init{
        Trace.enter(24898)
        Trace.exit(24898)
    }
}
