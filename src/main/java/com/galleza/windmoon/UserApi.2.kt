package com.galleza.windmoon

import retrofit2.http.GET

interface UserApi {
    /**
     * The leading slash resolves this path from the host root, dropping any path in the base URL.
     */
    @GET("/user/account/restore_register_text")
    suspend fun getRestoreRegisterText(): ApiResult<String>
}
