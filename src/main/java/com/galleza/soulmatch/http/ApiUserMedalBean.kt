/*
 * Gson model of a single medal, where expire_at defaults to -1 and is_selected and new are mutable
 * so callers can update them.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserMedalBean(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("expire_at") val expireTime: Long = -1,
    @SerializedName("is_selected") var isSelected: Boolean = false,
    @SerializedName("new") var new: Int = 0
) : ProguardKeep {
    /**
     * The dot shows only when new is exactly 1, so the default of 0 or any other value hides it.
     */
    fun needShowDot() = new == 1
}
