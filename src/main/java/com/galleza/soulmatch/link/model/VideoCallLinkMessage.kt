/*
 * Describes a video call with the type string video.call.info, holding its live id, slot,
 * remaining time (300 by default) and linked users. Both lookups split the users by comparing each
 * uid with the current uid from UserManager.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.link.service.UserSimple
import com.galleza.windmoon.UserManager
import com.google.gson.annotations.SerializedName

data class VideoCallLinkMessage(@SerializedName("liveid")
                                val live: String = "0",
                                @SerializedName("slot")
                                val slot: Int = 1,
                                @SerializedName("remaining_time")
                                val timer: Int = 300,
                                @SerializedName("link_users")
                                val users: List<Link> = emptyList()) : LinkMessage("video.call.info") {
	
	/**
	 * Takes the first linked user whose uid differs from the current one, and falls back to
	 * NONE_USER when there is none, including on an empty list.
	 */
	fun getTaUser(): UserSimple {
		return users.find { it.uid != UserManager.getInstance().getUid() }?.user ?: NONE_USER
	}
	
	fun getMyUser(): UserSimple {
		return users.find { it.uid == UserManager.getInstance().getUid() }?.user ?: NONE_USER
	}
	
	companion object {
		/**
		 * The shared placeholder that both lookups return when nothing matches.
		 */
		private val NONE_USER = UserSimple(0, "", "", -1, "", "")
	}
}
