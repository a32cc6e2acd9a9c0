package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** The unread conversations of the intimacy list. */
class ApiIntimacyUnReadBean(
    @SerializedName("total") val total: Int = 0,
) : ProguardKeep
