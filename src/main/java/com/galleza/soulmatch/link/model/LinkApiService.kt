/*
 * Retrofit interface for the matching copy text. getCopywriting is a suspend GET, so it must be
 * called from a coroutine.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.ApiResponse
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

import retrofit2.http.GET

interface LinkApiService {

    /**
     * The JSON key chat_msg maps to content, and video_match_msg maps to videoMatchMsg.
     */
    class LinkCopyWriteResponse(
        @SerializedName("chat_msg") val content: String,
        @SerializedName("video_match_msg") val videoMatchMsg: String
    ) : ProguardKeep {

    }

    @GET("/api/matching/copywriting")
    suspend fun getCopywriting(): ApiResponse<LinkCopyWriteResponse>
}
