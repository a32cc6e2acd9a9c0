/*
 * Retrofit service with four parameterless GET endpoints for user popup, treasure box, activity
 * progress and main-page banner data; each suspend call returns its response wrapped in ApiResult,
 * with paths resolved against the Retrofit base URL.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiActivityMainPagePopupBannerBean
import com.galleza.soulmatch.http.ApiQiXiActivityBean
import com.galleza.soulmatch.http.ApiTreasureBoxSwitchBean
import com.galleza.soulmatch.http.ApiUserPopupTypeBean

import retrofit2.http.GET

interface ActivityApi {
    @GET("api/user/popup/type")
    suspend fun getUserPopupType(): ApiResult<ApiUserPopupTypeBean>

    @GET("api/sm_activity_centerlogic/treasure_box/switch")
    suspend fun getTreasureBoxSwitch(): ApiResult<ApiTreasureBoxSwitchBean>

    @GET("api/sm_activity_centerlogic/progress_flag")
    suspend fun getQiXiActivity(): ApiResult<ApiQiXiActivityBean>

    @GET("api/activity/mainpage_popup_banner")
    suspend fun getMainPagePopupBanner(): ApiResult<ApiActivityMainPagePopupBannerBean>
}
