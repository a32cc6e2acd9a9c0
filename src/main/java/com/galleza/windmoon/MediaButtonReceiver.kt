/*
 * Retrofit service that posts an SLA report body. The default URL appends /api/sla/report to
 * ApmReporter.reportHost and throws IllegalStateException when that host is null.
 */
package com.galleza.windmoon

import com.wellara.apm.base.request.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class MediaButtonReceiver {
    interface MediaButtonConnectionCallback {
        @POST
        suspend fun slaReport(@Url url: String = (ApmReporter.reportHost
                ?: error("Report host not init.")) + "/api/sla/report", @Body body: RequestBody): BaseResult<*>
    }
}
