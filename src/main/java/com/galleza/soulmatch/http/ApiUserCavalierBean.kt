/*
 * Ranking response with a required total count and a rank list that defaults to empty.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserCavalierBean constructor(
    @SerializedName("total") val total: Int,
    @SerializedName("rank") val rank: List<CavalierBean> = emptyList(),
) : ProguardKeep
