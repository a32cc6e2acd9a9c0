package com.galleza.windmoon

import com.galleza.soulmatch.networkretrofit.UploadBean

class UploadResult(
    private val uploadBean: UploadBean?
) {

    val urlOrEmpty: String
        get() = uploadBean?.url.orEmpty()

    val url: String?
        get() = uploadBean?.url

    val isSuccess: Boolean
        get() = uploadBean?.errorCode == "0"

    var error: Exception? = null

}
