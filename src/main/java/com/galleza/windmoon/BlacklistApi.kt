/*
 * Retrofit service for the user blacklist. It has one paged GET list query and three JSON POST
 * endpoints that add, remove and read the status of a blacklist entry, all as suspend functions.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiUserBlackParam
import com.galleza.soulmatch.http.ApiUserBlackStatParam
import com.galleza.soulmatch.http.UserBlackListWrapperBean
import com.galleza.soulmatch.http.UserBlackWrapperBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface BlacklistApi {

    /**
     * Pages by the start offset. When the caller omits them, uid defaults to the current user from
     * UserManager and count defaults to 21, and Kotlin evaluates these defaults on each call.
     */
    @GET("api/user/blacklist")
    abstract suspend fun apiUserBlacklist(
            @Query("start") start: Int,
            @Query("uid") uid: Int = UserManager.ins().uid,
            @Query("count") count: Int = 21
    ): ApiResponse<UserBlackListWrapperBean>

    /**
     * Add and remove both take ApiUserBlackParam and return an untyped ApiResult, so callers get
     * no payload back, only the result wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/black")
    abstract suspend fun addToBlacklist(@Body param: ApiUserBlackParam): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/user/delblack")
    abstract suspend fun removeFromBlacklist(@Body param: ApiUserBlackParam): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/user/blackstat")
    abstract suspend fun getBlackStat(@Body param: ApiUserBlackStatParam): ApiResponse<UserBlackWrapperBean>
}
