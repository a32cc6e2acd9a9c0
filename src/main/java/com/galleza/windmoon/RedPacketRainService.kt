/*
 * Declares the Retrofit endpoints for a video call's red packet rain, each a suspend call whose
 * reply comes wrapped in ApiResponse. The config and earn calls send liveid and uid as strings,
 * while the report call sends them as numbers and takes the rain id as Int where earn takes a
 * Long.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.service.ApiRainClickParams
import com.galleza.soulmatch.link.service.RainEarnBean
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The red packet rain of a video call: its config, the earnings, clicks and shown/clicked reports. */
interface RedPacketRainService {
    @GET("/api/video_call/rp_rain/config")
    suspend fun getRedPacketRainConfig(
        @Query("liveid") liveId: String,
        @Query("uid") uid: String
    ): ApiResponse<RedPacketRainConfigBean>

    /**
     * Earnings for one rain, selected by rain_id together with the call and the user.
     */
    @GET("/api/video_call/rp_rain/earn")
    suspend fun getRedPacketRainEarn(
        @Query("liveid") liveId: String,
        @Query("uid") uid: String,
        @Query("rain_id") rainId: Long
    ): ApiResponse<RainEarnBean>

    /**
     * The click travels as the request body rather than as query values.
     */
    @POST("/api/video_call/rp_rain/click")
    suspend fun redPacketClick(@Body params: ApiRainClickParams): ApiResponse<Any>

    @GET("/api/video_call/rp_rain/report")
    suspend fun redPacketRainReport(
        @Query("liveid") liveId: Long,
        @Query("uid") uid: Int,
        @Query("rain_id") rainId: Int,
        @Query("type") type: Int
    ): ApiResponse<Any>
}
