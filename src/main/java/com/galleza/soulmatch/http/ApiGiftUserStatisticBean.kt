package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.GiftBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** A user's received gifts with their counts, as the gift wall shows them. */
class ApiGiftUserStatisticBean(
    @SerializedName("gift")
    val gift: List<GiftBean>?
) : ProguardKeep
