/*
 * Declares a Retrofit suspend POST that sends a BannerPostBean as a JSON body and returns a
 * BannerModel directly, not wrapped.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.BannerModel
import com.galleza.soulmatch.http.BannerPostBean
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface BannerApi {

    /**
     * 拉取Banner列表
     */
    @Headers("Content-Type: application/json")
    @POST("api/activity/banner_list")
    suspend fun fetchBannerList(@Body request: BannerPostBean): BannerModel

}
