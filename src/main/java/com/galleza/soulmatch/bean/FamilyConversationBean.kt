/*
 * Holds one family conversation row read by Gson from snake_case keys; every field has a default
 * of -1 or an empty object, so a bean can be built with no arguments.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.family.http.SimpleFamily
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class FamilyConversationBean(

	@SerializedName("family_info")
	val familyInfo: SimpleFamily = SimpleFamily.getEmpty(),

	@SerializedName("sort_key")
	val sortKey: Long = -1,

	@SerializedName("new_msg_num")
	var unreadCount: Int = -1,

	@SerializedName("last_msg")
	val lastMsg: GroupChatBean = GroupChatBean(),

	@SerializedName("has_family")
	val hasFamily: Int = -1,

	@SerializedName("contact_type")
	var contactType: Int = -1,

	) : ProguardKeep {
	val familyId: Int get() = familyInfo.fid

	/**
	 * Only the value 1 means a family exists; the -1 default or any other number gives false.
	 */
	fun hasFamily(): Boolean = hasFamily == 1
}
