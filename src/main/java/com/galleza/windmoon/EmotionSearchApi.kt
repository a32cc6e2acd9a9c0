/*
 * Retrofit GET that searches emotion results by text and page number.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.emotion.ApiEmotionSearchBean
import retrofit2.http.GET
import retrofit2.http.Query

interface EmotionSearchApi {
    @GET(value = "api/message/soogif_search")
    suspend fun searchEmotions(@Query("text") text: String, @Query("page_num") page: Int) : ApiResult<ApiEmotionSearchBean>?
}
