/*
 * Gson model for a "match.continue" message that carries the remaining time and one state entry
 * per user.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

data class LinkChargeMessage(
    val version: Long = 0,
    @SerializedName("remaining_time") val timer: Int = -2,
    @SerializedName("list") val state: List<LinkUserState> = emptyList(),
) : LinkMessage(
    type = "match.continue"
) {
    /**
     * Returns true, while the base LinkMessage returns false.
     */
    override fun check(): Boolean = true
}
