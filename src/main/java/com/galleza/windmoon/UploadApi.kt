/*
 * Retrofit upload that posts a request body to a caller-supplied path. product and sufix are query
 * parameters that default to empty strings.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.networkretrofit.UploadBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UploadApi {
    @POST("{url}")
    suspend fun upload(
        @Path("url")
        url: String,
        @Body
        filePart: RequestBody,
        @Query("product")
        product: String = "",
        @Query("sufix")
        sufix: String = ""
    ): UploadBean
}
