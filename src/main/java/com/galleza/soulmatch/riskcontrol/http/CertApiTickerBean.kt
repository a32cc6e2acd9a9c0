/*
 * Maps version, sign, orderNo and nonceRandom from JSON keys; all four are required non-null
 * strings with no defaults.
 */
package com.galleza.soulmatch.riskcontrol.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class CertApiTickerBean(
        @SerializedName("version")
        val version: String,
        @SerializedName("sign")
        val sign: String,
        @SerializedName("orderNo")
        val orderNo: String,
        @SerializedName("nonceRandom")
        val nonceRandom: String

) : ProguardKeep
