/*
 * Declares Retrofit suspend endpoints that fetch free-call information, one with no arguments and
 * one for a given peer uid.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.FreeCallData
import retrofit2.http.GET
import retrofit2.http.Query

interface FreeCallApi {

    @GET("/api/calling/free_call_info")
    suspend fun getFreeCallInfo(): ApiResult<FreeCallData>

    @GET("api/calling/free_call_info_v2")
    suspend fun getFreeCallInfoV2(
            @Query("peer_uid") peerUid: Int,
    ): ApiResult<FreeCallData>

}
