package com.galleza.windmoon

import com.wellara.apm.base.request.BaseResult
import com.wellara.apm.base.request.ConfigRequest
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.base.request.ReportErrorResult
import com.wellara.apm.base.request.UploadBean
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import java.io.File

/** The APM's calls; every address is the full URL that [ApmReporter] builds from its hosts. */
interface ApmService {
    @POST
    suspend fun fetchConfig(@Url url: String, @Body request: ConfigRequest): BaseResult<ConfigResult>

    @POST
    suspend fun submitReport(@Url url: String, @Body body: RequestBody): BaseResult<Any?>

    @POST
    suspend fun uploadMedia(@Url url: String, @Body body: RequestBody, @Query("sufix") suffix: String): UploadBean

    @POST
    suspend fun sendRobotMessage(@Url url: String, @Query("access_token") accessToken: String, @Body body: RequestBody): ReportErrorResult
}

/** A log file sent as the raw request body, read from disk while the request is written. */
class FileBody(private val file: File) : RequestBody() {
    override fun contentType(): MediaType? = "application/octet-stream".toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        file.source().use { sink.writeAll(it) }
    }
}
