package com.galleza.soulmatch.networkretrofit

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Upload response whose four String fields Gson fills from the keys dm_error, error_msg, url and
 * etag.
 */
class UploadBean(
    @SerializedName("dm_error") val errorCode: String,
    @SerializedName("error_msg") val errorMsg: String,
    @SerializedName("url") val url: String,
    @SerializedName("etag") val eTag: String
) : ProguardKeep
