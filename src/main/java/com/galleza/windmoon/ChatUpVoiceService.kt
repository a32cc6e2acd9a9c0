/*
 * Declares the Retrofit endpoints for chat-up voice clips and user appointments. Retrofit
 * generates the implementation, and every method is a suspend call that must run inside a
 * coroutine. Paths are relative and resolve against the base URL configured on the Retrofit
 * instance. Most calls wrap their result in ApiResponse, but updateChatUpVoice and sendChatUpVoice
 * return ApiResult, so callers unwrap those two through a different type.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiAudioAppointmentCopyWritingBean
import com.galleza.soulmatch.http.ApiChatUpVoiceAddParam
import com.galleza.soulmatch.http.ApiChatUpVoiceBean
import com.galleza.soulmatch.http.ApiChatUpVoiceDeleteParam
import com.galleza.soulmatch.http.ApiChatUpVoiceQuickReplyParam
import com.galleza.soulmatch.http.ApiChatUpVoiceSendParam
import com.galleza.soulmatch.http.ApiChatUpVoiceUpdateParam
import com.galleza.soulmatch.http.ApiUserAppointmentUploadParam
import com.galleza.soulmatch.http.ApiUserAppointmentUserListBean
import com.galleza.soulmatch.http.UserAppointState
import com.galleza.soulmatch.http.UserAppointmentCarouselInfo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatUpVoiceService {
    //发布语音
    @POST("api/chatup_voice/add")
    suspend fun addChatUpVoice(@Body param: ApiChatUpVoiceAddParam): ApiResponse<*>

    //删除语音
    @POST("api/chatup_voice/del")
    suspend fun deleteChatUpVoice(@Body param: ApiChatUpVoiceDeleteParam): ApiResponse<*>

    //智能轮播文案
    @GET("api/user/appointment_carousel_info")
    suspend fun getAppointmentCarouselInfo(@Query("appointment_type") type: Int): ApiResponse<UserAppointmentCarouselInfo?>

    //语音喜好气泡快捷回复
    @POST("api/chatup_voice/quick_reply")
    suspend fun postChatUpVoiceQuickReply(@Body param: ApiChatUpVoiceQuickReplyParam): ApiResponse<*>

    //修改语音喜好
    @POST("api/chatup_voice/update")
    suspend fun updateChatUpVoice(@Body param: ApiChatUpVoiceUpdateParam): ApiResult<*>

    /**
     * Takes no parameters, and the state inside the response is nullable, so callers must handle
     * an absent state.
     */
    @GET("api/user/appointment_state")
    suspend fun getAppointmentState(): ApiResponse<UserAppointState?>

    /**
     * The upload goes as the request body, and ApiResponse<*> leaves only the response envelope to
     * inspect.
     */
    @POST("api/user/appointment_upload")
    suspend fun uploadAppointment(@Body param: ApiUserAppointmentUploadParam): ApiResponse<*>

    /**
     * Both values travel as query parameters, appointment_type and send_fresh. sendFresh is an Int
     * rather than a Boolean, so the caller chooses its numeric encoding.
     */
    @GET("api/user/appointment_user_list")
    suspend fun getAppointmentUserList(@Query("appointment_type") type: Int, @Query("send_fresh") sendFresh:Int): ApiResponse<ApiUserAppointmentUserListBean?>

    /**
     * Takes no parameters, and the list bean inside the response may be null.
     */
    @GET("api/chatup_voice/list")
    suspend fun getChatUpVoiceList(): ApiResponse<ApiChatUpVoiceBean?>

    //发送语音
    @POST("api/chatup_voice/send")
    suspend fun sendChatUpVoice(@Body param: ApiChatUpVoiceSendParam): ApiResult<*>

    /**
     * The copywriting bean inside the response is nullable, so callers check it before reading any
     * text.
     */
    @GET("api/audio_appointment/copywriting")
    suspend fun getAudioAppointmentCopywriting(): ApiResponse<ApiAudioAppointmentCopyWritingBean?>
}
