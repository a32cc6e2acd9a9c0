/*
 * Gson reads the response's "medal" array into a list of ApiUserMedalGoodsBean items.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserMedalGoodsList(
    @SerializedName("medal") val list: List<ApiUserMedalGoodsBean>
) : ProguardKeep
