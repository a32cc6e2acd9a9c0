/*
 * Retrofit endpoint that posts a ReportEventParam as JSON to api/event/report and suspends until
 * the ApiResponse is parsed.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.networkretrofit.ReportEventParam

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ReportEventApi {
    @Headers("Content-Type: application/json")
    @POST("api/event/report")
    suspend fun reportEvent(@Body param: ReportEventParam): ApiResponse<*>
}
