package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Bundle defaults to 0; luckyId and luckyGold default to -1.
 */
data class ImGiftSubRes(
    @SerializedName("bundle")
    val bundle: Int = 0,
    @SerializedName("lucky_id")
    val luckyId: Int = -1,
    @SerializedName("lucky_gold")
    val luckyGold: Int = -1,
    @SerializedName("lucky_name")
    val luckyName: String = ""
) : ProguardKeep
