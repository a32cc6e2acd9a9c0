/*
 * Declares one Retrofit suspend call that posts a ReportBehaviorParam as a JSON body and expects
 * an ApiResult carrying no data.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.ReportBehaviorParam
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface BehaviorService {
    @Headers("Content-Type: application/json")
    @POST("api/user/behavior_upload")
    suspend fun uploadBehavior(@Body param: ReportBehaviorParam): ApiResult<Nothing>
}
