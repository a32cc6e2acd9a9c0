/*
 * Declares the Retrofit suspend endpoints for video appointments: checking status and applying for
 * or updating an appointment, adding, reading and deleting evaluations, listing tags and barrage
 * entries, querying appointments and placing a matching call. GET calls carry their arguments as
 * query parameters, while POST calls send a model object as the request body. Calls typed
 * ApiResponse<*> declare no payload type, so callers work only with the wrapper.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.ApiMatchingDoVideoAppointmentCallBean
import com.galleza.soulmatch.link.model.ApiMatchingDoVideoAppointmentCallParam
import com.galleza.soulmatch.link.model.ApiVideoAppointmentAddEvaluateParam
import com.galleza.soulmatch.link.model.ApiVideoAppointmentApplyParam
import com.galleza.soulmatch.link.model.ApiVideoAppointmentCheckStatusBean
import com.galleza.soulmatch.link.model.ApiVideoAppointmentDelEvaluateParam
import com.galleza.soulmatch.link.model.ApiVideoAppointmentGetBarrageListBean
import com.galleza.soulmatch.link.model.ApiVideoAppointmentGetEvaluateInfoBean
import com.galleza.soulmatch.link.model.ApiVideoAppointmentGetEvaluateTagsBean
import com.galleza.soulmatch.link.model.ApiVideoAppointmentInfoBean
import com.galleza.soulmatch.link.model.ApiVideoAppointmentProtocBean
import com.galleza.soulmatch.link.model.ApiVideoAppointmentQueryBean
import com.galleza.soulmatch.link.model.ApiVideoAppointmentUpdateParam

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The only defaults are limit 10 on getEvaluateTags and start 0 and limit 100 on getBarrageList;
 * every other argument must be passed.
 */
interface VideoAppointmentService {

    /**
     * 预检查
     */
    @GET("api/video_appointment/precheck")
    suspend fun precheck(): ApiResponse<*>

    /**
     * 获取评价标签列表
     */
    @GET("api/video_appointment/get_evaluate_tags")
    suspend fun getEvaluateTags(
        //偏好的类型
        @Query("like_type")
        likeType: Int,
        //偏移
        @Query("start")
        start: Int,
        //条数
        @Query("limit")
        limit: Int = 10
    ): ApiResponse<ApiVideoAppointmentGetEvaluateTagsBean>

    /**
     * 添加评价
     */
    @POST("api/video_appointment/add_evaluate")
    suspend fun addEvaluate(
        @Body
        data: ApiVideoAppointmentAddEvaluateParam
    ): ApiResponse<*>

    /**
     * 获取报到信息
     */
    @GET("api/video_appointment/info")
    suspend fun getInfo(): ApiResponse<ApiVideoAppointmentInfoBean>

    /**
     * 获取评价详情
     */
    @GET("api/video_appointment/get_evaluate_info")
    suspend fun getEvaluateInfo(
        @Query("target_uid")
        uid: Int,
        @Query("liveid")
        liveId: String
    ): ApiResponse<ApiVideoAppointmentGetEvaluateInfoBean>

    /**
     * 申请报到
     */
    @POST("api/video_appointment/apply")
    suspend fun applyAppointment(
        @Body
        data: ApiVideoAppointmentApplyParam
    ): ApiResponse<ApiVideoAppointmentCheckStatusBean>

    /**
     * 删除评价
     */
    @POST("api/video_appointment/del_evaluate")
    suspend fun deleteEvaluate(
        @Body
        data: ApiVideoAppointmentDelEvaluateParam
    ): ApiResponse<*>

    /**
     * 修改报到
     */
    @POST("api/video_appointment/update")
    suspend fun updateAppointment(
        @Body
        data: ApiVideoAppointmentUpdateParam
    ): ApiResponse<*>

    /**
     * 检查报到状态
     */
    @GET("api/video_appointment/check_status")
    suspend fun checkStatus(): ApiResponse<ApiVideoAppointmentCheckStatusBean>

    /**
     * Fetches barrage entries for target_uid; with the defaults a call sends start=0 and
     * limit=100, so getBarrageList(7) asks for the first 100 entries for uid 7.
     */
    @GET("api/video_appointment/get_barrage_list")
    suspend fun getBarrageList(
        @Query("target_uid")
        uid: Int,
        @Query("start")
        offset: Int = 0,
        @Query("limit")
        limit: Int = 100
    ): ApiResponse<ApiVideoAppointmentGetBarrageListBean>

    /**
     * Unlike the other calls here, this one posts under the api/matching path, sending the call
     * parameters as the body and returning the call result bean.
     */
    @POST("api/matching/do_video_appointment_call")
    suspend fun doVideoAppointmentCall(
        @Body
        data: ApiMatchingDoVideoAppointmentCallParam
    ): ApiResponse<ApiMatchingDoVideoAppointmentCallBean>

    /**
     * A parameterless GET that returns the protoc bean wrapped in ApiResponse.
     */
    @GET("api/video_appointment/protoc")
    suspend fun getProtoc(): ApiResponse<ApiVideoAppointmentProtocBean>

    /**
     * All four filters are required Ints; the age range goes out as age_from and age_to, and the
     * location argument is sent under the province key.
     */
    @GET("api/video_appointment/query")
    suspend fun queryAppointments(
        @Query("age_from")
        minAge: Int,
        @Query("age_to")
        maxAge: Int,
        @Query("province")
        location: Int,
        @Query("action")
        action: Int
    ): ApiResponse<ApiVideoAppointmentQueryBean>

}
