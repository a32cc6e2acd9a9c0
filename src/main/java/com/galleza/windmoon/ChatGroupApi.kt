/*
 * Declares the chat-group HTTP endpoints as Retrofit suspend functions, from which Retrofit builds
 * the implementation. Lookups for one live room use GET and send the room id as the liveid query
 * parameter. Fetches, sends and keepalive POST a JSON body, and each of these carries the JSON
 * Content-Type header. Every call returns ApiResult, typed by a response bean or left as
 * ApiResult<*> where no typed payload is read. The interface holds no state, so calls may be made
 * in any order.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.family.http.ApiChatGroupDeleteParams
import com.galleza.soulmatch.family.http.ApiChatGroupInviteParams
import com.galleza.soulmatch.http.ApiChatGroupFetchBean
import com.galleza.soulmatch.http.ApiChatGroupFetchParam
import com.galleza.soulmatch.http.ApiChatGroupFetchRefBean
import com.galleza.soulmatch.http.ApiChatGroupFetchRefParam
import com.galleza.soulmatch.http.ApiChatGroupForbidStatusBean
import com.galleza.soulmatch.http.ApiChatGroupGroupsInfoBean
import com.galleza.soulmatch.http.ApiChatGroupKeepAliveHttpParam
import com.galleza.soulmatch.http.ApiChatGroupNewRefCountBean
import com.galleza.soulmatch.http.ApiChatGroupOnlineUsersBean
import com.galleza.soulmatch.http.ApiChatGroupOnlineUsersParam
import com.galleza.soulmatch.http.ApiChatGroupSendBean
import com.galleza.soulmatch.http.ApiChatGroupSendParam
import com.galleza.soulmatch.http.FamilyBaseInfoBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatGroupApi {
    /**
     * Takes no parameters, unlike the other GET endpoints here, which all send a liveid.
     */
    @GET("api/chatgroup/groups_info")
    suspend fun fetchGroupsInfo(): ApiResult<ApiChatGroupGroupsInfoBean>

    @GET("api/chatgroup/forbid_status")
    suspend fun fetchForbidStatus(@Query("liveid") liveId: Int): ApiResult<ApiChatGroupForbidStatusBean>

    @GET("api/chatgroup/family_base_info")
    suspend fun fetchFamilyBaseInfo(@Query("liveid") liveId: Int): ApiResult<FamilyBaseInfoBean>

    @GET("api/chatgroup/newref_count")
    suspend fun fetchNewRefCount(@Query("liveid") liveId: Int): ApiResult<ApiChatGroupNewRefCountBean>

    /**
     * The Content-Type header marks the serialized body as JSON; the same header sits on every
     * POST in this interface.
     */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/fetch")
    suspend fun fetchChatGroup(@Body param: ApiChatGroupFetchParam): ApiResult<ApiChatGroupFetchBean>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/fetch_ref")
    suspend fun fetchRef(@Body param: ApiChatGroupFetchRefParam): ApiResult<ApiChatGroupFetchRefBean>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/online_users")
    suspend fun fetchOnlineUsers(@Body param: ApiChatGroupOnlineUsersParam): ApiResult<ApiChatGroupOnlineUsersBean>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/send")
    suspend fun sendGroupMessage(@Body param: ApiChatGroupSendParam): ApiResult<ApiChatGroupSendBean>

    /**
     * Returns ApiResult<*>, so callers can inspect only the generic result, not a typed payload.
     */
    @GET("api/chatgroup/jr_check")
    suspend fun checkJoinRequest(@Query("liveid") liveId: Int): ApiResult<*>

    /**
     * The keepalive travels as a POST body rather than as a query parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/keepalive_http")
    suspend fun keepAliveHttp(@Body param: ApiChatGroupKeepAliveHttpParam): ApiResult<*>

    /** Disbands the family (its owner only). */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/delete")
    suspend fun deleteGroup(@Body param: ApiChatGroupDeleteParams): ApiResult<*>

    /** Invites a friend into the family's group chat. */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/invite")
    suspend fun inviteToChatGroup(@Body param: ApiChatGroupInviteParams): ApiResult<*>
}
