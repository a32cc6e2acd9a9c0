/*
 * Retrofit service with one suspending GET for system award messages.
 */
package com.galleza.windmoon

import retrofit2.http.GET

interface SysAwardService {
    @GET("api/v2/message/sys_award")
    suspend fun fetchSysAward(): ApiResponse<*>
}
