/*
 * Retrofit service with one suspending GET that returns the app statement wrapped in ApiResponse.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.AppStatementBean
import retrofit2.http.GET

interface AppStatementApi {
    /**
     * 获取app协议内容
     */
    @GET("api/common/app_statement")
    suspend fun fetchAppStatement(): ApiResponse<AppStatementBean>
}
