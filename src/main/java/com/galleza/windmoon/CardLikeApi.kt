/*
 * Declares a Retrofit suspend call that posts a card relation like as a JSON body and returns a
 * wrapped like result.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.LikeRequestResult
import com.galleza.soulmatch.http.ApiCardRelationLikeParam

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CardLikeApi {
    @Headers("Content-Type: application/json")
    @POST("api/card/relation/like")
    suspend fun likeRelation(@Body body: ApiCardRelationLikeParam): ApiResponse<LikeRequestResult>
}
