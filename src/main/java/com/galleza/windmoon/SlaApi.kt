package com.galleza.windmoon

import com.wellara.apm.base.request.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** The APM's SLA upload ([SlaReporter]): the stored SLA records as one JSON body, to the APM report host. */
interface SlaApi {
    @POST
    suspend fun reportSla(@Url url: String = "${ApmReporter.reportHost}/api/sla/report", @Body body: RequestBody): BaseResult<Any?>
}
