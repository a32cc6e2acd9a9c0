/*
 * A Retrofit service that POSTs a body to a URL given on each call and suspends until a BaseResult
 * arrives.
 */
package com.galleza.windmoon

import com.wellara.ikstartup.request.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface RequestApi {
    @POST
    suspend fun postRequest(@Url url: String, @Body body: RequestBody): BaseResult<*>
}
