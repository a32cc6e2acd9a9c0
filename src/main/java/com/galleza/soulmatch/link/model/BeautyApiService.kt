/*
 * Retrofit interface for reading and writing the call beauty and filter settings. Each method is a
 * suspend function returning ApiResult, so it must be called from a coroutine. The two POST calls
 * declare a JSON Content-Type for their bodies.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.bean.BeautyFaceBean
import com.galleza.soulmatch.link.bean.BeautySettingListBean
import com.galleza.soulmatch.link.bean.UserBeautyConfigBean
import com.galleza.windmoon.ApiResult
import com.quavatro.ingkee.base.utils.ProguardKeep

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface BeautyApiService {

    @Headers("Content-Type: application/json")
    @POST("api/calling/set_beauty_config")
    suspend fun setBeautyConfig(@Body config: BeautyFaceBean): ApiResult<*>

    @GET("/api/calling/get_beauty_config")
    suspend fun getBeautyConfig(): ApiResult<UserBeautyConfigBean>

    @Headers("Content-Type: application/json")
    @POST("/api/calling/set_filter_config")
    suspend fun setFilterConfig(@Body param: SetFilterConfigParam): ApiResult<*>

    /**
     * Returns a BeautySettingListBean, unlike getBeautyConfig, which returns a
     * UserBeautyConfigBean.
     */
    @GET("/api/calling/sys_beauty_config")
    suspend fun getSysBeautyConfig(): ApiResult<BeautySettingListBean>

    /**
     * JSON body for setFilterConfig that pairs a filter id with its value.
     */
    class SetFilterConfigParam(
        val id: Int,
        val value: Float
    ) : ProguardKeep
}
