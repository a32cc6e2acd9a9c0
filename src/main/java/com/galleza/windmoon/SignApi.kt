/*
 * Retrofit endpoints for sign data and its status; both suspend and return ApiResponse wrappers.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiCommonSignBean
import com.galleza.soulmatch.http.ApiCommonSignStatusBean
import retrofit2.http.GET

interface SignApi {
    
    @GET("api/common/sign_v2")
    suspend fun getSign(): ApiResponse<ApiCommonSignBean>
    
    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    @GET("api/common/sign_v2/status")
    suspend fun getSignStatus(): ApiResponse<ApiCommonSignStatusBean>
    
}
