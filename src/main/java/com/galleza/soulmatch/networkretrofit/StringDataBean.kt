package com.galleza.soulmatch.networkretrofit

import com.google.gson.annotations.SerializedName

/** A response whose data is one string. */
class StringDataBean(
    @SerializedName("dm_error") val errorCode: Int = 0,
    @SerializedName("error_msg") val errorMsg: String? = null,
    val data: String? = null,
) : BaseData()
