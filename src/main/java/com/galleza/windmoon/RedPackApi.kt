/*
 * Retrofit service for red packets. It opens a manual red packet, sends one to a chat group, reads
 * the send config for a live id, opens a chat group red packet and fetches its info. All calls are
 * suspend functions; each POST sends a JSON body and the single GET passes liveid as a query
 * parameter.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.family.http.ApiChatGroupOpenRedPackParam
import com.galleza.soulmatch.family.http.ApiChatGroupRedPackInfoBean
import com.galleza.soulmatch.family.http.ApiChatGroupSendRedPackConfigBean
import com.galleza.soulmatch.family.http.RedPackageSendParam
import com.galleza.soulmatch.http.ApiChatGroupSendBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface RedPackApi {
    @Headers("Content-Type: application/json")
    @POST("api/common/open_manual_redpack")
    suspend fun openManualRedPack(@Body body: OpenRedPackParam): ApiResult<*>?

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/send")
    suspend fun sendRedPack(@Body req: RedPackageSendParam): ApiResponse<ApiChatGroupSendBean>

    /**
     * The only call without a JSON Content-Type header, since it sends no body.
     */
    @GET("api/chatgroup/send_redpack_config")
    suspend fun getRedPackConfig(@Query("liveid") liveId: Int): ApiResponse<ApiChatGroupSendRedPackConfigBean>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/open_redpack")
    suspend fun openRedPack(@Body param: ApiChatGroupOpenRedPackParam): ApiResponse<*>

    /**
     * Takes the same param type as openRedPack, and its data type allows null.
     */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/redpack_info")
    suspend fun getRedPackInfo(@Body param: ApiChatGroupOpenRedPackParam): ApiResponse<ApiChatGroupRedPackInfoBean?>
}
