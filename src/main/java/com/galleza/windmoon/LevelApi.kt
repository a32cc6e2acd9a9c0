/*
 * Retrofit suspend endpoints that fetch a target user's tycoon or charm level, both decoded into
 * the same UserLevelBean type.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.UserLevelBean
import retrofit2.http.GET
import retrofit2.http.Query

interface LevelApi {
    @GET("api/local_tycoon/info")
    suspend fun getLocalTycoonInfo(@Query("target_id") targetId: Int): ApiResponse<UserLevelBean>

    @GET("api/charm/info")
    suspend fun getCharmInfo(@Query("target_id") targetId: Int): ApiResponse<UserLevelBean>
}
