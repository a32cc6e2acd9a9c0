/*
 * Retrofit interface with two suspending POST calls, each taking its full target URL per call
 * through @Url.
 */
package com.galleza.windmoon

import com.wellara.tracker.request.BaseResult
import com.wellara.tracker.request.ConfigRequest
import com.wellara.tracker.request.ConfigResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface TrackerApi {

    @POST
    suspend fun fetchConfig(@Url url: String, @Body body: ConfigRequest): BaseResult<ConfigResult>

    /**
     * The fixed header marks the raw body as JSON, and both calls parse the response into
     * BaseResult.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun postJson(@Url url: String, @Body body: RequestBody): BaseResult<*>
}
