/*
 * Carries the request_id key, the same key ApiCertApiPhoneNoticeParams sends back.
 */
package com.galleza.soulmatch.riskcontrol.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class CertApiPhoneCodeBean(
        @SerializedName("request_id")
        val requestId: String

) : ProguardKeep
