package com.galleza.windmoon

import com.galleza.soulmatch.http.IdCardUploadInfo
import retrofit2.http.Body
import retrofit2.http.POST

/** Sends both photographed sides of the user's ID card for review. */
interface IdCardApi {
    @POST("api/user/idcard/upload")
    suspend fun uploadIdCard(@Body info: IdCardUploadInfo): ApiResult<*>
}
