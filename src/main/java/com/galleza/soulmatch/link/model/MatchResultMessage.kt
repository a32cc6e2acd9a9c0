/*
 * Describes a match result sent as a LinkMessage of type "match.info", with Gson mapping its JSON
 * keys to shorter property names. The two lookups split the linked users by comparing each uid
 * with the current user's uid from UserManager. When no entry matches, they fall back to one
 * shared placeholder user. equals, hashCode and toString are written out over the four properties,
 * each wrapped in MethodTrace calls.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.link.service.UserSimple
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.google.gson.annotations.SerializedName

data class MatchResultMessage(
    @SerializedName("liveid")
    val live: String = "0",
    @SerializedName("slot")
    val slot: Int = 1,
    @SerializedName("remaining_time")
    val timer: Int = 300,
    @SerializedName("link_users")
    val users: List<Link> = emptyList()
) : LinkMessage("match.info") {

    init {
        MethodTrace.enter(14971)
        MethodTrace.exit(14971)
    }

    // The linked user that is not the current user, or NONE_USER
    fun getTaUser(): UserSimple {
        MethodTrace.enter(14966)
        // If several entries carry other uids, only the first in list order is returned.
        val user = users.find { it.uid != UserManager.ins().uid }?.user ?: NONE_USER
        MethodTrace.exit(14966)
        return user
    }

    // The linked entry of the current user, or NONE_USER
    fun getMyUser(): UserSimple {
        MethodTrace.enter(14968)
        val user = users.find { it.uid == UserManager.ins().uid }?.user ?: NONE_USER
        MethodTrace.exit(14968)
        return user
    }


    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(14990)
        // Lists compare element by element in order, so the same users in a different order make
        // two messages unequal.
        val equal = if (this === other) true else other is MatchResultMessage && live == other.live && slot == other.slot && timer == other.timer && users == other.users
        MethodTrace.exit(14990)
        return equal
    }


    override fun hashCode(): Int {
        MethodTrace.enter(14989)
        // Starting from live's hash, each later property is folded in with a multiplier of 31,
        // e.g. slot 1 and timer 300 give ((h*31+1)*31+300)*31 plus the users hash.
        val hash = ((live.hashCode() * 31 + slot) * 31 + timer) * 31 + users.hashCode()
        MethodTrace.exit(14989)
        return hash
    }


    override fun toString(): String {
        MethodTrace.enter(14988)
        val text = "MatchResultMessage(live=$live, slot=$slot, timer=$timer, users=$users)"
        MethodTrace.exit(14988)
        return text
    }


    companion object {
        init {
            MethodTrace.enter(14976)
        }

        /**
         * A single instance is shared by both lookups, so every caller that misses gets this same
         * object with id 0.
         */
        private val NONE_USER = UserSimple(0, "", "", -1, "", "")

        init {
            MethodTrace.exit(14976)
        }
    }
}
