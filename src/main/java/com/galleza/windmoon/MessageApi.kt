/*
 * Declares the Retrofit endpoints for conversations and messages as suspend calls, each sending a
 * JSON Content-Type header. Calls that take a @Body send the param object as the request body,
 * while the clean-all and delete-all calls send none. Most calls return an ApiResponse, often
 * star-projected so that callers can inspect only the wrapper. The list, fetch and send calls
 * return their beans unwrapped. The companion adds a local helper that writes a conversation bean
 * into ConversationRepository without any network call.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.http.ApiIntimacyUnReadBean
import com.galleza.soulmatch.http.ApiIntimacyUnreadParam
import com.galleza.soulmatch.http.ApiV2AllUnReadBean
import com.galleza.soulmatch.http.ApiV2MessageCleanMsgsParam
import com.galleza.soulmatch.http.ApiV2MessageDelParam
import com.galleza.soulmatch.http.ApiV2MessageFetchBean
import com.galleza.soulmatch.http.ApiV2MessageFetchParam
import com.galleza.soulmatch.http.ApiV2MessageListBean
import com.galleza.soulmatch.http.ApiV2MessageListParam
import com.galleza.soulmatch.http.ApiV2MessageReadParam
import com.galleza.soulmatch.http.ApiV2MessageSendBean
import com.galleza.soulmatch.http.ApiV2MessageSendParamExt
import com.galleza.soulmatch.http.ApiV2MessageStickParam
import com.galleza.soulmatch.http.ConversationParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface MessageApi {


    //获取所有会话未读数
    @Headers("Content-Type: application/json")
    @GET("api/v2/message/unread/total")
    suspend fun getUnreadTotal(): ApiResponse<ApiV2AllUnReadBean>


    //清除所有历史未读
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/unread/clean_all_list")
    suspend fun cleanAllUnread(): ApiResponse<*>

    //获取未读的亲密度数量
    @Headers("Content-Type: application/json")
    @POST("api/sm_user_messagelogic/intimacy_list/unread_total")
    suspend fun getIntimacyUnreadTotal(@Body param: ApiIntimacyUnreadParam): ApiResponse<ApiIntimacyUnReadBean>


    /**
     * Returns ApiV2MessageListBean unwrapped, unlike the ApiResponse calls above.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/list")
    suspend fun listMessages(@Body param: ApiV2MessageListParam): ApiV2MessageListBean

    /**
     * Fetch likewise returns its bean directly rather than inside ApiResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/fetch")
    suspend fun fetchMessages(@Body param: ApiV2MessageFetchParam): ApiV2MessageFetchBean

    /**
     * The read, delete, stick and clean calls return ApiResponse<*>, so only the wrapper is typed
     * and the payload stays unknown.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/read")
    suspend fun markRead(@Body param: ApiV2MessageReadParam): ApiResponse<*>


    /**
     * Takes the same ConversationParam as cleanUnread, so one param object can drive either call.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/session/del")
    suspend fun deleteSession(@Body param: ConversationParam): ApiResponse<*>

    /**
     * Like cleanAllUnread, this POST sends no body, and the path alone selects the action.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/session/del_all_list")
    suspend fun deleteAllSessionList(): ApiResponse<*>

    @Headers("Content-Type: application/json")
    @POST("api/v2/message/del")
    suspend fun deleteMessage(@Body param: ApiV2MessageDelParam): ApiResponse<*>

    @Headers("Content-Type: application/json")
    @POST("api/v2/message/session/stick")
    suspend fun stickSession(@Body param: ApiV2MessageStickParam): ApiResponse<*>

    /**
     * Sends an ApiV2MessageSendParamExt and returns ApiV2MessageSendBean without an ApiResponse
     * wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/send")
    suspend fun sendMessage(@Body param: ApiV2MessageSendParamExt): ApiV2MessageSendBean

    @Headers("Content-Type: application/json")
    @POST("api/v2/message/unread/clean")
    suspend fun cleanUnread(@Body param: ConversationParam): ApiResponse<*>


    @Headers("Content-Type: application/json")
    @POST("api/v2/message/clean_msgs")
    suspend fun cleanMessages(@Body param: ApiV2MessageCleanMsgsParam): ApiResponse<*>

    /**
     * Companion members are called on MessageApi itself and need no Retrofit-built instance.
     */
    companion object {
        /** Keeps [conversation] as its stored conversation (its text and unread count). */
        fun saveConversation(conversation: ConversationBean) =
            ConversationRepository.updateConversation(conversation.userId) { entity, _ ->
                entity.rawString = conversation.toJson()
                // The second lambda parameter is ignored, and both fields are overwritten outright
                // rather than merged with what the entity held.
                entity.unread = conversation.unreadCount
                // Yields true to updateConversation once both fields are set.
                true
            }
    }
}

/** The message service under the name the conversation calls use. */
typealias ConversationService = MessageApi
