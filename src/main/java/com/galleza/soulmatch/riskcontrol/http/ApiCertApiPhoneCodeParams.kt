/*
 * Holds a phone code request under a risk id, with region, secret and phone; source defaults to
 * "risk" when the caller leaves it out.
 */
package com.galleza.soulmatch.riskcontrol.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiCertApiPhoneCodeParams(
        @SerializedName("riskid")
        val riskId: String,
        @SerializedName("region")
        val region: String,

        @SerializedName("secret")
        val secret: String,
        /**
         * 手机号
         */
        @SerializedName("phone")
        val phone: String,

        @SerializedName("source")
        val source: String = "risk"

) : ProguardKeep
