/*
 * Retrofit suspend endpoints for the fate and hydrangea lists, a hydrangea upload, and batch
 * message send and pop-close. Some responses parse into ApiResponse and others into ApiResult.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiUserFateListBean
import com.galleza.soulmatch.http.ApiUserHydrangeaListBean
import com.galleza.soulmatch.http.ApiV2MessageBatchSendBean
import com.galleza.soulmatch.http.ApiV2MessageBatchSendParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface SoulMatchApi {

    @GET("api/user/fatelist")
    suspend fun getFateList() : ApiResponse<ApiUserFateListBean>

    @GET("api/user/hydrangea_list")
    suspend fun getHydrangeaList() : ApiResult<ApiUserHydrangeaListBean>

    @GET("api/user/hydrangea_upload")
    suspend fun uploadHydrangea() : ApiResult<*>

    /**
     * Both batch calls send the same ApiV2MessageBatchSendParam body with an explicit JSON content
     * type. Only send returns typed data.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/message/batchsend")
    suspend fun sendBatchMessage(
        @Body body:ApiV2MessageBatchSendParam
    ) : ApiResult<ApiV2MessageBatchSendBean>

    @Headers("Content-Type: application/json")
    @POST("api/v2/message/batch_pop_close")
    suspend fun popCloseBatchMessage(
        @Body body:ApiV2MessageBatchSendParam
    ) : ApiResponse<*>

}
