/*
 * Pairs a gift_id with a num count, both read from JSON keys through Gson.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class apiChipStntheticPrams(
        @SerializedName("gift_id")
        val giftId: Int,
        @SerializedName("num")
        val num: Int
) : ProguardKeep
