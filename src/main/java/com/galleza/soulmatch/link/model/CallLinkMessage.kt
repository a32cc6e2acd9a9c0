/*
 * Gson model of the call.info link message, with defaults for missing keys: live id "0", slot 1,
 * 300 remaining and no users. Both user getters split the link list by comparing each uid with the
 * current uid from UserManager.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.link.service.UserSimple
import com.galleza.windmoon.UserManager
import com.google.gson.annotations.SerializedName

data class CallLinkMessage(
    @SerializedName("liveid") val live: String = "0",
    @SerializedName("slot") val slot: Int = 1,
    @SerializedName("remaining_time") val timer: Int = 300,
    @SerializedName("link_users") val users: List<Link> = emptyList()
) : LinkMessage("call.info") {
    /**
     * Picks the first linked user whose uid differs from the current one. With an empty list or
     * only the current user, it falls back to NONE_USER.
     */
    fun getTaUser(): UserSimple {
        return users
            .find { it.uid != UserManager.ins().uid }
            ?.user
            ?: NONE_USER
    }

    /**
     * Finds the current user's own entry by uid, or NONE_USER when it is absent.
     */
    fun getMyUser(): UserSimple {
        return users
            .find { it.uid == UserManager.ins().uid }
            ?.user
            ?: NONE_USER
    }

    companion object {
        /**
         * Shared non-null placeholder returned when no user in the list matches.
         */
        private val NONE_USER = UserSimple(0, "", "", -1, "", "")
    }
}
