/*
 * Gson model for an "hl_users" message that lists linked users along with a version number.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.service.Link
import com.google.gson.annotations.SerializedName

data class LinkChangeMessage(
    val version: Long = 0,
    @SerializedName("link_users") val users: List<Link> = emptyList(),
) : LinkMessage(
    type = "hl_users"
) {
    /**
     * Returns true, while the base LinkMessage returns false.
     */
    override fun check(): Boolean = true
}
