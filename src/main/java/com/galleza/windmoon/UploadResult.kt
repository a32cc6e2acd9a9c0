package com.galleza.windmoon

import com.galleza.soulmatch.networkretrofit.UploadBean

class UploadResult(
    private val uploadBean: UploadBean?
) {

    val urlOrEmpty: String
        get() = uploadBean?.url.orEmpty()

    val url: String?
        get() = uploadBean?.url

    /** The uploaded URL, under the name some callers read it by. */
    val data: String?
        get() = url

    fun uploadedUrl(): String = urlOrEmpty

    /** The server's message, else the network error's. */
    val errorMessage: String?
        get() = uploadBean?.errorMsg ?: error?.message

    val isSuccess: Boolean
        get() = uploadBean?.errorCode == "0"

    var error: Exception? = null

}
