/*
 * Retrofit declaration of a suspend POST that sends restore parameters as the body and returns an
 * untyped ApiResponse.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.cancel.http.RestoreAccountLoginParams
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountApi {

    @POST("/user/account/restore_register")
    suspend fun restoreAccount(
        @Body
        params: RestoreAccountLoginParams
    ): ApiResponse<*>
}
