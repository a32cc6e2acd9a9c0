/*
 * Retrofit suspend endpoints for online users: a paged list fetched by page number and a separate
 * parameterless message query, each wrapped in ApiResponse.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiUserOnlineListBean
import com.galleza.soulmatch.http.ApiUserOnlineMsgBean

import retrofit2.http.GET
import retrofit2.http.Query

interface OnlineUserApi {
    /** 获取在线用户列表 */
    @GET("api/sm_user_messagelogic/user_online/list")
    suspend fun getOnlineUserList(
        @Query("page") page: Int
    ): ApiResponse<ApiUserOnlineListBean>

    @GET("api/sm_user_messagelogic/user_online/msg")
    suspend fun getOnlineUserMsg(): ApiResponse<ApiUserOnlineMsgBean>
}
