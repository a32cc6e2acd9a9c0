package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiCommonReportParam
import com.quavatro.ingkee.common.plugin.model.BaseModel

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url
import okhttp3.RequestBody

interface ReportService {
    /**
     * The body is posted as JSON and the response payload is ignored.
     */
    @Headers("Content-Type: application/json")
    @POST("api/common/report")
    suspend fun postReport(@Body param: ApiCommonReportParam): ApiResponse<*>

    /** Posts a prepared body to a full URL (the startup cost report). */
    @POST
    suspend fun postRequest(@Url url: String, @Body body: RequestBody): BaseModel
}
