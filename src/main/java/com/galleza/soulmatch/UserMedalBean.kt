/*
 * Gson model for one user's medal entry, mapped from the uid and has_card fields.
 */
package com.galleza.soulmatch

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserMedalBean(
    @SerializedName("uid")
    val userId: Int,
    @SerializedName("has_card")
    val hasCard: Boolean
): ProguardKeep{
}
