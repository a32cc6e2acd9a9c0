/*
 * Gift-bag payload: a max_gold value and the GiftBean items read from the JSON key list.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.GiftBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiGiftBagUserGiftsData(
    @SerializedName("max_gold")
    val maxGold: Int,
    @SerializedName("list")
    val gifts: List<GiftBean>
) : ProguardKeep
