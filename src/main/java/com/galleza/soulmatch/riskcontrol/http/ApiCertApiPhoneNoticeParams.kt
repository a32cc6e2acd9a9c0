/*
 * Holds the body that pairs a code with a phone under a risk id; its request_id key matches the
 * key read into CertApiPhoneCodeBean.
 */
package com.galleza.soulmatch.riskcontrol.http

import com.galleza.windmoon.PhoneInfoConfig
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * devName is read from PhoneInfoConfig.userAgent on each construction that omits it.
 */
class ApiCertApiPhoneNoticeParams(
        @SerializedName("request_id")
        val requestId: String,
        @SerializedName("riskid")
        val riskId: String,
        @SerializedName("secret")
        val secret: String,
        /**
         * 手机号
         */
        @SerializedName("phone")
        val phone: String,

        @SerializedName("code")
        val code: String,

        @SerializedName("dev_name")
        val devName: String = PhoneInfoConfig.userAgent

) : ProguardKeep
