package com.galleza.windmoon

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RedPackApi {
    /**
     * The body is sent as JSON, and this header declares it.
     */
    @Headers("Content-Type: application/json")
    @POST("api/common/open_manual_redpack")
    suspend fun openManualRedPack(@Body body: OpenRedPackParam): ApiResponse<*>?
}
