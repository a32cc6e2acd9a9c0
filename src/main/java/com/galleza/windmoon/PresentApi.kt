package com.galleza.windmoon

import retrofit2.http.Headers
import retrofit2.http.POST

/** Reports that the user opened the message page. */
interface PresentApi {
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/present")
    suspend fun notifyPresent(): ApiResponse<*>
}
