package com.galleza.windmoon

import com.galleza.soulmatch.bean.UserDataBean
import retrofit2.http.Body
import retrofit2.http.POST

/** Changes to the user's profile (portrait, nick, ...) sent as they are; the answer holds the user. */
interface UserInfoService {
    @POST("api/user/update_profile")
    suspend fun postParams(@Body params: Map<String, @JvmSuppressWildcards Any>): UserDataBean
}
