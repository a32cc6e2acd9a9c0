package com.galleza.windmoon

import com.galleza.soulmatch.linkedme.model.ReportResult
import com.galleza.soulmatch.linkedme.model.ReportShareParam
import rx.Observable

object ShareReporter {
    init {
        MethodTrace.enter(24904)
        MethodTrace.exit(24904)
    }

    /**
     * Sends one share report and returns the post's observable. sharePage is sent as 1 for true
     * and 0 for false, not as a boolean.
     */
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
