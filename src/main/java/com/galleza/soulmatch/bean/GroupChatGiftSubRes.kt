/*
 * Gift sub-resource: bundle is the gift count that GroupChatGiftContent.giftNum reads, and the
 * lucky fields default to -1 or an empty string.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GroupChatGiftSubRes(
        @SerializedName("bundle")
        val bundle: Int,
        @SerializedName("lucky_id")
        val luckyId: Int = -1,
        @SerializedName("lucky_gold")
        val luckyGold: Int = -1,
        @SerializedName("lucky_name")
        val luckyName: String = "",
) : ProguardKeep
