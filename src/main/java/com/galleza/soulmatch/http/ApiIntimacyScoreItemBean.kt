package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** One intimacy tier of the friend recommendation: intimacy above [intimacyCut] scores [score]. */
data class ApiIntimacyScoreItemBean(
    @SerializedName("intimacy_cut") val intimacyCut: Int = 0,
    @SerializedName("score") val score: Float = 0F,
) : ProguardKeep
