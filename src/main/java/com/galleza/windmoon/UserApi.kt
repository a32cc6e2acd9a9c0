/*
 * Declares Retrofit suspend calls for user accounts: profile reads and updates, nickname checks,
 * likes, identity verification and certificates, guardians, and an aggregated profile view. Most
 * calls return the ApiResponse wrapper, but the info and update calls return UserDataBean directly
 * and the restore text call returns ApiResult, so callers unwrap each kind differently.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.UserDataBean
import com.galleza.soulmatch.bean.UserVerifyParam
import com.galleza.soulmatch.http.ApiUserAggregationBean
import com.galleza.soulmatch.http.ApiUserCavalierBean
import com.galleza.soulmatch.http.ApiUserDefaultAdultBirthBean
import com.galleza.soulmatch.http.ApiUserInfoStatusBean
import com.galleza.soulmatch.http.ApiUserNickCheckParam
import com.galleza.soulmatch.http.ApiUserUpdateInfoParam
import com.galleza.soulmatch.http.IdCardUploadInfo
import com.galleza.soulmatch.http.UserAuthenticationStatus
import com.galleza.soulmatch.http.UserInfoCardBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {
    /**
     * Paging defaults to page 1 with 20 entries per page.
     */
    @GET("api/user/guardians")
    suspend fun apiUserCavaliers(
        @Query("peer_uid") peerUid: Int,
        @Query("page") page: Int = 1,
        @Query("count") count: Int = 20,
    ): ApiResponse<ApiUserCavalierBean>

    @GET("api/user/info")
    suspend fun getUserInfo(@Query("id") id: Int): UserDataBean

    @Headers("Content-Type: application/json")
    @POST("api/user/nick_check")
    suspend fun checkNick(@Body body: ApiUserNickCheckParam): ApiResponse<*>

    @GET("api/user/like")
    suspend fun likeUser(@Query("peer_uid") peerUid: Int): ApiResponse<*>

    @GET("api/user/info/status")
    suspend fun getInfoStatus(): ApiResponse<ApiUserInfoStatusBean>

    @Headers("Content-Type: application/json")
    @POST("api/user/authentication")
    suspend fun authenticate(@Body body: UserVerifyParam): ApiResponse<*>

    @GET("api/user/authentication/status")
    suspend fun getAuthenticationStatus(@Query("id") id: Int): ApiResponse<UserAuthenticationStatus>

    /**
     * The leading slash makes Retrofit resolve this path against the host root rather than under
     * the base URL's path.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/cert/taxes-save")
    suspend fun saveTaxesCert(@Body body: IdCardUploadInfo): ApiResponse<*>

    /**
     * The body map is serialized as a JSON object of string fields.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/update_profile")
    suspend fun updateProfile(@Body body: Map<String, String>): UserDataBean

    @Headers("Content-Type: application/json")
    @POST("api/user/default_adult_birth")
    suspend fun getDefaultAdultBirth(): ApiResponse<ApiUserDefaultAdultBirthBean>

    /**
     * Defaults are evaluated at each call, so the type list follows the current signed-in uid and
     * the coordinates follow the latest location; a missing location, or one that doesn't parse as
     * a float, sends 0.0.
     */
    @GET("api/user/info/aggregation")
    suspend fun apiUserAggregation(
        @Query("peer_uid") peerUid: Int,
        // One's own profile leaves out distance, gift info and level info
        @Query("type") type: String = if (peerUid == UserManager.ins().uid) {
            "voice_signature,share,family,gift,vehicle,guardian"
        } else {
            "voice_signature,distance,share,family,gift,show_gift_info,show_level_info,vehicle,guardian"
        },
        @Query("latitude") latitude: Float = LocationHelper.getInstance().getLocation()?.latitude?.toFloatOrNull() ?: 0.0F,
        @Query("longitude") longitude: Float = LocationHelper.getInstance().getLocation()?.longitude?.toFloatOrNull() ?: 0.0F,
    ): ApiResponse<ApiUserAggregationBean>

    @GET("api/user/info_card")
    suspend fun getUserInfoCard(@Query("id") id: Int): ApiResponse<UserInfoCardBean>

    @Headers("Content-Type: application/json")
    @POST("api/user/update_info")
    suspend fun updateInfo(@Body body: ApiUserUpdateInfoParam): UserDataBean

    /**
     * Like the certificate call, its leading slash roots it at the host instead of the base URL's
     * path.
     */
    @GET("/user/account/restore_register_text")
    suspend fun getRestoreRegisterText(): ApiResult<String>
}
