package com.galleza.windmoon

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Likes of voice cards, keyed by the card id; [count] is how many hearts one tap run sent. */
interface VoiceCardService {
    @FormUrlEncoded
    @POST("api/voice_card/like")
    suspend fun loveCard(@Field("card_id") cardId: Int, @Field("card_like_num") count: Int = 1): ApiResponse<*>

    @FormUrlEncoded
    @POST("api/voice_card/like")
    suspend fun likeCard(@Field("card_id") cardId: Int): ApiResponse<*>
}
