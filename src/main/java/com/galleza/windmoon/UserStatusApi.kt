/*
 * Declares Retrofit suspend endpoints for five user settings, each as a pair. A GET reads the
 * current status as ApiResponse<ApiUserStatusBean>. A POST sends an ApiSetUserStatusParam as the
 * JSON body and returns ApiResponse<*>, which leaves its payload untyped. Every method sends the
 * same Content-Type header, including the GETs, which carry no body.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiSetUserStatusParam
import com.galleza.soulmatch.http.ApiUserStatusBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 * Because these are suspend functions, they must be called from a coroutine, and since the return
 * type is not Response, a non-2xx reply is thrown as an HttpException.
 */
interface UserStatusApi {
    //同步用户礼物接收状态
    @GET("api/user/gift/status")
    @Headers("Content-Type: application/json")
    suspend fun getGiftStatus(): ApiResponse<ApiUserStatusBean>

    //更新用户开关状态
    @POST("api/user/gift/setting")
    @Headers("Content-Type: application/json")
    suspend fun setGiftSetting(@Body param: ApiSetUserStatusParam): ApiResponse<*>

    //同步用户隐藏状态
    @GET("api/user/affection/hide_status")
    @Headers("Content-Type: application/json")
    suspend fun getAffectionHideStatus(): ApiResponse<ApiUserStatusBean>

    //更新用户开关状态
    @POST("api/user/affection/set_hide_status")
    @Headers("Content-Type: application/json")
    suspend fun setAffectionHideStatus(@Body param: ApiSetUserStatusParam): ApiResponse<*>

    //同步用户特效状态
    @GET("api/user/effect/status")
    @Headers("Content-Type: application/json")
    suspend fun getEffectStatus(): ApiResponse<ApiUserStatusBean>

    //更新用户特效状态
    @POST("api/user/effect/setting")
    @Headers("Content-Type: application/json")
    suspend fun setEffectSetting(@Body param: ApiSetUserStatusParam): ApiResponse<*>

    //同步用户等级状态
    @GET("api/user/level/status")
    @Headers("Content-Type: application/json")
    suspend fun getLevelStatus(): ApiResponse<ApiUserStatusBean>

    //更新用户等级状态
    @POST("api/user/level/setting")
    @Headers("Content-Type: application/json")
    suspend fun setLevelSetting(@Body param: ApiSetUserStatusParam): ApiResponse<*>

    //同步用户守护状态
    @GET("api/user/guardians/status")
    @Headers("Content-Type: application/json")
    suspend fun getGuardiansStatus(): ApiResponse<ApiUserStatusBean>

    //更新用户守护状态
    @POST("api/user/guardians/setting")
    @Headers("Content-Type: application/json")
    suspend fun setGuardiansSetting(@Body param: ApiSetUserStatusParam): ApiResponse<*>
}
