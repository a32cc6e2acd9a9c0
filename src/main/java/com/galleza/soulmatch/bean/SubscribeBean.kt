/*
 * Gson-mapped reply to a subscription request, carrying an error code and message plus signing and
 * payment fields.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so keys
 * absent from the JSON keep 0 or the empty string.
 */
class SubscribeBean(
        @SerializedName("dm_error")
        val errorCode: Int = 0,
        @SerializedName("error_msg")
        val errorMsg: String = "",
        @SerializedName("inke_sign_id")
        val signId: String = "",
        @SerializedName("uri")
        val uri: String = "",
        @SerializedName("appid")
        val appId: String = "",
        @SerializedName("mch_id")
        val mchId: String = "",
        @SerializedName("nonce_str")
        val nonce: String = "",
        @SerializedName("pre_entrustweb_id")
        val entrustId: String = ""
) : ProguardKeep
