/*
 * Gson model of a medal offered as goods that maps snake_case JSON keys such as medal_id onto
 * shorter property names and holds its prices as PrivilegeGoodsPricesBean items.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserMedalGoodsBean(
    @SerializedName("type") val type: Int,
    @SerializedName("medal_id") val id: Int,
    @SerializedName("medal_name") val name: String,
    @SerializedName("medal_url") val url: String,
    @SerializedName("privilege_desc") val privilegeDesc: String,
    @SerializedName("gain_desc") val gainDesc: String,
    @SerializedName("gain_way") val gainWay: String,
    @SerializedName("button_desc") val buttonDesc: String,
    @SerializedName("currency_type") val currencyType: Int,
    @SerializedName("prices") val prices: List<PrivilegeGoodsPricesBean>,
    @SerializedName("link_type") val linkType: Int,
    @SerializedName("link_url") val linkUrl: String,
    @SerializedName("expired") val expired: Int,
    @SerializedName("has_obtain") val hadObtain: Int,
    @SerializedName("exists_nums") val existsNum: Int,
    @SerializedName("target_nums") val targetNum: Int,
) : ProguardKeep {
    /**
     * Active only while expired is exactly 0, so 1 or any other nonzero value counts as inactive.
     */
    val isActive: Boolean get() = expired == 0
}
