/*
 * Gson-read link cost settings: showCost and isFreeRedRainExt each test their int flag for exactly
 * 1.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * {
"show_cost": 1 表示需要显示费用,
"type_list": []
},
 */
class ApiLinkFinancialBean : ProguardKeep {
    // 1-free, other-no free red rain
    @SerializedName("online_redpackrain")
    var freeRedRain: Int = 0
        /**
         * Only Gson's reflection writes it, since Kotlin callers cannot.
         */
        private set
    @SerializedName("type_list")
    val items: List<ApiLinkFinancialItemBean> = emptyList()
    /**
     * A response without "show_cost" keeps 1, so showCost() returns true.
     */
    @SerializedName("show_cost")
    val show: Int = 1

    fun showCost(): Boolean = show == 1

    fun isFreeRedRainExt(): Boolean = 1 == freeRedRain
}
