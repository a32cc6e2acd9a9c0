/*
 * Declares Retrofit suspend endpoints for the guardian feature. Two paged lists return the users a
 * uid guards or is guarded by, and another returns the products offered between a uid and a peer.
 * Two JSON POSTs buy or invite a guard. Results come wrapped in ApiResponse or ApiResult.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiUserGuardBuyParam
import com.galleza.soulmatch.http.ApiUserGuardInviteParam
import com.galleza.soulmatch.http.GuardProductBean
import com.galleza.soulmatch.http.GuardUserList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime, and the paths resolve against the base URL. Both
 * list calls send size=10 unless the caller passes another value.
 */
interface GuardService {

    /**
     * 获取守护列表
     */
    @GET("api/user/guardians/v2/guarding_list")
    suspend fun apiUserGuardList(
        @Query("uid") uid: Int,
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): ApiResponse<GuardUserList>

    /**
     * 获取被守护列表
     */
    @GET("api/user/guardians/v2/being_guarded_list")
    suspend fun apiUserGuardMeList(
        @Query("uid") uid: Int,
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): ApiResponse<GuardUserList>

    /**
     * 获取守护商品
     */
    @GET("api/user/guardians/v2/product_list")
    suspend fun getProductList(
        @Query("uid") uid: Int,
        @Query("peer_id") peerId: Int
    ): ApiResult<GuardProductBean>

    /**
     * 购买守护
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/guardians/v2/buy")
    suspend fun buyGuard(@Body param: ApiUserGuardBuyParam): ApiResult<*>

    /**
     * 邀请守护
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/guardians/v2/invite")
    suspend fun inviteGuard(@Body param: ApiUserGuardInviteParam): ApiResult<*>

}

/** The guard service, as the guard dialogs name it. */
typealias UserGuardService = GuardService
