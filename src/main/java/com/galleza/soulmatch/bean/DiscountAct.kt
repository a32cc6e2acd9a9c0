package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * The first-charge discount activity of a payment list: whether it runs, and whether the user's
 * discount draw is still open (drawFlag 1).
 */
class DiscountAct(
    @SerializedName("is_on")
    val isOn: Boolean = false,
    @SerializedName("draw_flag")
    val drawFlag: Int = 0
) : ProguardKeep
