/*
 * Declares Retrofit endpoints for intimacy scores and levels, intimacy contacts and message lists,
 * online status, friend recommendations and tease-gift messages. Each method is a suspend call
 * that Retrofit implements and that must run in a coroutine. Results come in two shapes. Most are
 * wrapped in ApiResponse, but the batch intimacy, tease-gift send and intimacy message list calls
 * return their nullable bean directly. Most POSTs declare a JSON Content-Type header next to their
 * @Body.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiBlockUserExtraParam
import com.galleza.soulmatch.http.ApiCommonInvitePeerRealAuthBean
import com.galleza.soulmatch.http.ApiFriendRecBean
import com.galleza.soulmatch.http.ApiIntimacyContactListBean
import com.galleza.soulmatch.http.ApiLinkFinancialBean
import com.galleza.soulmatch.http.ApiRemoveIntimacyUserParam
import com.galleza.soulmatch.http.ApiRemoveUserParam
import com.galleza.soulmatch.http.ApiTeaseGiftMessageSendBean
import com.galleza.soulmatch.http.ApiUserIntimacyBatchBean
import com.galleza.soulmatch.http.ApiUserIntimacyBatchParam
import com.galleza.soulmatch.http.ApiUserIntimacyBean
import com.galleza.soulmatch.http.ApiUserIntimacyLevelListBean
import com.galleza.soulmatch.http.ApiUserListShowExtraList
import com.galleza.soulmatch.http.ApiUserListShowExtraParam
import com.galleza.soulmatch.http.ApiUserOnlineBean
import com.galleza.soulmatch.http.ApiUserOnlinesParam
import com.galleza.soulmatch.http.ApiV2IntimacyMsgListParam
import com.galleza.soulmatch.http.ApiV2MessageListBean
import com.galleza.soulmatch.http.SendTeaseGiftMessageParam

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface IntimacyService {
    /**
     * lastValue defaults to 0F, so a Kotlin caller may omit it, and last_value is still sent with
     * that default on every request.
     */
    @GET("api/user/intimacy")
    suspend fun apiUserIntimacy(@Query("peer_uid") peerUid: Int, @Query("last_value") lastValue: Float = 0F): ApiResponse<ApiUserIntimacyBean?>

    /**
     * Fetches a single page of contacts, chosen by the page query parameter.
     */
    @GET("api/user/intimacy_contact_list")
    suspend fun getIntimacyContactList(@Query("page") page: Int): ApiResponse<ApiIntimacyContactListBean?>

    /**
     * Targets one peer by uid, and the invite bean inside the response may be null.
     */
    @GET("api/common/invite_peer_realauth")
    suspend fun getInvitePeerRealAuth(@Query("peer_uid") peerUid: Int): ApiResponse<ApiCommonInvitePeerRealAuthBean?>

    /**
     * Returns the bean itself, not an ApiResponse, and null is allowed, so callers must null-check
     * before reading it.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/intimacy_batch")
    suspend fun postIntimacyBatch(@Body param: ApiUserIntimacyBatchParam): ApiUserIntimacyBatchBean?

    @Headers("Content-Type: application/json")
    @POST("api/user/onlines")
    suspend fun postOnlines(@Body param: ApiUserOnlinesParam): ApiResponse<ApiUserOnlineBean?>

    /**
     * Posts to the general v2 message send path, with the tease gift described by the body. The
     * reply is the bare nullable bean, with no ApiResponse wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/send")
    suspend fun sendTeaseGiftMessage(@Body param: SendTeaseGiftMessageParam): ApiTeaseGiftMessageSendBean?

    @Headers("Content-Type: application/json")
    @GET("api/v2/message/friends_recomm")
    suspend fun getFriendsRecommendations(): ApiResponse<ApiFriendRecBean?>

    /**
     * Lists intimacy levels for one peer, keyed by peer_uid.
     */
    @GET("api/user/intimacy_level_list")
    suspend fun getIntimacyLevelList(@Query("peer_uid") peerUid: Int): ApiResponse<ApiUserIntimacyLevelListBean?>

    /**
     * Sends the parameter object as JSON and gets the extra display data back wrapped in
     * ApiResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/list_show_extra")
    suspend fun postUserListShowExtra(@Body param: ApiUserListShowExtraParam): ApiResponse<ApiUserListShowExtraList?>

    /**
     * Like postIntimacyBatch, this call returns an unwrapped nullable bean instead of an
     * ApiResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("api/sm_user_messagelogic/intimacy_list/get")
    suspend fun postIntimacyMsgList(@Body param: ApiV2IntimacyMsgListParam): ApiV2MessageListBean?

    @GET("api/calling/fi_info")
    suspend fun getLinkFinancialInfo(@Query("peer_uid") peerUid: Int): ApiResponse<ApiLinkFinancialBean?>

    /**
     * Removes an intimacy contact, with ApiBlockUserExtraParam as the body. The wildcard response
     * carries no typed data, only the envelope.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/del_intimacy_contact")
    suspend fun deleteIntimacyContact(@Body param: ApiBlockUserExtraParam): ApiResponse<*>

    /**
     * This call is separate from deleteIntimacyContact, with a different path and body type. It
     * removes the user from the intimacy message list.
     */
    @Headers("Content-Type: application/json")
    @POST("api/sm_user_messagelogic/intimacy_list/del")
    suspend fun deleteIntimacyUser(@Body param: ApiRemoveIntimacyUserParam): ApiResponse<*>

    /**
     * Drops a user from friend recommendations, and only the envelope of the wildcard response is
     * usable.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/rm_friends_recomm")
    suspend fun removeFriendsRecommendation(@Body param: ApiRemoveUserParam): ApiResponse<*>
}
