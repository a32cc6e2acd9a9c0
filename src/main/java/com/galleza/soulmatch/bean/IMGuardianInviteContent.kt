package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 守护邀请
 */
data class IMGuardianInviteContent(
    @field:SerializedName("invite_text")
    val text: String = "",

    @field:SerializedName("product_id")
    val productId: Int = 0,

    @field:SerializedName("cost")
    val cost: Int = 0,

    @field:SerializedName("effect")
    val effect: Int = 0,
): ProguardKeep
