/*
 * Maps a reward JSON object, reading its "redpack_id" key into id; every field is a String
 * defaulting to empty, including value, the winning amount, and currencyType.
 */
package com.galleza.soulmatch.component

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class SystemRewardBean(
    @SerializedName(value = "redpack_id") val id: String = "",
    @SerializedName(value = "title") val title: String = "",
    @SerializedName(value = "desc") val desc: String = "",
    @SerializedName(value = "value") val value: String = "",//中奖金额
    @SerializedName(value = "currency_type") val currencyType: String = ""//币种类型
) : ProguardKeep
