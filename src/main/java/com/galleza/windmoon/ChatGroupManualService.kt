package com.galleza.windmoon

import com.galleza.soulmatch.family.http.ChatGroupManual
import retrofit2.http.GET

/** The group chat's manual text, as ManualTextViewModel asks it (path guessed beside api/chatgroup's others). */
interface ChatGroupManualService {
    @GET("api/chatgroup/manual")
    suspend fun fetchManualText(): ChatGroupManual
}
