package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.GiftBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Reply of api/resource/user_gifts: the gifts the user can send and the highest gift price, with a
 * dm_error code (0 is success).
 */
class ApiResourceUserGiftsBean(
    @SerializedName("dm_error")
    val dmError: Int,
    @SerializedName("max_gold")
    val maxGold: Int,
    @SerializedName("gifts")
    val gifts: List<GiftBean>
) : ProguardKeep
