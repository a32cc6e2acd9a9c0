/*
 * Gson-mapped message holding a version and the Link list read from the "link_users" key.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.service.Link
import com.google.gson.annotations.SerializedName

data class VideoLinkChangeMessage(val version: Long = 0, @SerializedName("link_users") val users: List<Link> = listOf()) : LinkMessage("video.hl_users") {
    /**
     * Accepts every instance, even version 0 with an empty user list.
     */
    override fun check(): Boolean {
        return true
    }
}
