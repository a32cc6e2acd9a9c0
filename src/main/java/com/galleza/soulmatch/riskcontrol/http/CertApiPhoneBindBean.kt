/*
 * Maps a bind flag and phone from JSON; bind is false when the constructor is called without it.
 */
package com.galleza.soulmatch.riskcontrol.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class CertApiPhoneBindBean(
        @SerializedName("bind")
        val bind: Boolean = false,
        @SerializedName("phone")
        val phone: String

) : ProguardKeep
