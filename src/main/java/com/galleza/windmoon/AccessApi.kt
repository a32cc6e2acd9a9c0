/*
 * Retrofit suspend endpoints for user access records, each returning an ApiResponse, so they must
 * be called from a coroutine.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.AccessListBean
import com.galleza.soulmatch.http.AccessTimeBean
import retrofit2.http.GET
import retrofit2.http.Query

interface AccessApi {
    /**
     * The defaults start=0 and count=10 ask for the first ten entries, and the body may be null.
     */
    @GET("api/user/access/list")
    suspend fun apiUserAccessList(
        @Query("uid") uid: Int,
        @Query("start") start: Int = 0,
        @Query("count") count: Int = 10,
    ): ApiResponse<AccessListBean?>

    @GET("api/user/access/upload")
    suspend fun uploadAccess(
        @Query("uid") uid: Int,
        @Query("peer_id") peerId: Int,
    ): ApiResponse<*>

    @GET("api/user/access/times")
    suspend fun getAccessTimes(@Query("uid") uid: Int): ApiResponse<AccessTimeBean>
}
