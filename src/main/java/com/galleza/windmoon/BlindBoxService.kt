/*
 * Declares the Retrofit endpoints for mystery boxes: send, claim, draw and reject. Each is a
 * suspend POST with a JSON body to a path under api/sm_sendgift_core/mystery_box. Each returns
 * ApiResult with a star-projected payload, so callers cannot rely on a payload type and must check
 * its contents themselves.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiBlindBoxOpenParams
import com.galleza.soulmatch.http.ApiBlindBoxRefuseParams
import com.galleza.soulmatch.http.ApiBlindBoxSendParams

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface BlindBoxService {
    @POST("api/sm_sendgift_core/mystery_box/send")
    @Headers("Content-Type: application/json")
    suspend fun send(
            @Body params: ApiBlindBoxSendParams
    ): ApiResult<*>

    /**
     * Claim takes the same parameter type as send.
     */
    @POST("api/sm_sendgift_core/mystery_box/claim")
    @Headers("Content-Type: application/json")
    suspend fun claim(
            @Body params: ApiBlindBoxSendParams
    ): ApiResult<*>

    @POST("api/sm_sendgift_core/mystery_box/draw")
    @Headers("Content-Type: application/json")
    suspend fun draw(
            @Body params: ApiBlindBoxOpenParams
    ): ApiResult<*>

    @POST("api/sm_sendgift_core/mystery_box/reject")
    @Headers("Content-Type: application/json")
    suspend fun reject(
            @Body params: ApiBlindBoxRefuseParams
    ): ApiResult<*>

}
