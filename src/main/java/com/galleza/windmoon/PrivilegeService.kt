/*
 * Declares Retrofit suspend endpoints for a user's privilege items. Medals, head frames, vehicles
 * and join effects each have a list GET and a select POST. Medals also have a goods list and a buy
 * call, and there are calls for a versioned privilege resource, a notice list and a new-item click
 * report. Retrofit generates the implementation, and each call suspends until the response is
 * parsed into ApiResult. The relative paths have no leading slash, so they resolve under the base
 * URL's path.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiJoinEffectsUserList
import com.galleza.soulmatch.http.ApiMedalBuyParam
import com.galleza.soulmatch.http.ApiSelectIdParam
import com.galleza.soulmatch.http.ApiUserHeadFrameList
import com.galleza.soulmatch.http.ApiUserMedalGoodsList
import com.galleza.soulmatch.http.ApiUserMedalList
import com.galleza.soulmatch.http.ApiVehicleUserList
import com.galleza.soulmatch.http.PrivilegeNewClickParam
import com.galleza.soulmatch.http.PrivilegeNoticeBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PrivilegeService {
    /**
     * The body is serialized by the Retrofit instance's converter. The payload type is
     * star-projected, so callers get no typed data back from buy and select calls.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/info/medal_buy")
    suspend fun buyMedal(@Body param: ApiMedalBuyParam): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/user/info/medal_select")
    suspend fun selectMedal(@Body param: ApiSelectIdParam): ApiResult<*>

    /**
     * The JSON Content-Type header is set on every method here, including these GETs that send no
     * body.
     */
    @Headers("Content-Type: application/json")
    @GET("api/user/info/medal_list")
    suspend fun getMedalList(): ApiResult<ApiUserMedalList>

    @Headers("Content-Type: application/json")
    @GET("api/user/info/medal_goods_list")
    suspend fun getMedalGoodsList(): ApiResult<ApiUserMedalGoodsList>

    @Headers("Content-Type: application/json")
    @POST("api/user/info/head_frame_select")
    suspend fun selectHeadFrame(@Body param: ApiSelectIdParam): ApiResult<*>

    @Headers("Content-Type: application/json")
    @GET("api/user/info/head_frame_list")
    suspend fun getHeadFrameList(): ApiResult<ApiUserHeadFrameList>

    @Headers("Content-Type: application/json")
    @POST("api/vehicle/user/select")
    suspend fun selectVehicleUser(@Body param: ApiSelectIdParam): ApiResult<*>

    @Headers("Content-Type: application/json")
    @GET("api/vehicle/user/list")
    suspend fun getVehicleUserList(): ApiResult<ApiVehicleUserList>

    @Headers("Content-Type: application/json")
    @POST("api/joineffect/user/select")
    suspend fun selectJoinEffectUser(@Body param: ApiSelectIdParam): ApiResult<*>

    @Headers("Content-Type: application/json")
    @GET("api/joineffect/user/list")
    suspend fun getJoinEffectsUserList(): ApiResult<ApiJoinEffectsUserList>

    /**
     * The version argument becomes a URL-encoded query parameter, for example "3" gives
     * api/resource/privilege?version=3.
     */
    @Headers("Content-Type: application/json")
    @GET("api/resource/privilege")
    suspend fun getPrivilegeResource(
        @Query("version")
        version: String
    ): ApiResult<PrivilegeResource>

    /**
     * The notices come back as a list wrapped in ApiResult rather than a dedicated list type.
     */
    @Headers("Content-Type: application/json")
    @GET("api/user/privilege/notice_list")
    suspend fun getPrivilegeNoticeList(): ApiResult<List<PrivilegeNoticeBean>>

    @Headers("Content-Type: application/json")
    @POST("api/user/privilege/new_click")
    suspend fun clickNewPrivilege(@Body param: PrivilegeNewClickParam): ApiResult<*>
}
