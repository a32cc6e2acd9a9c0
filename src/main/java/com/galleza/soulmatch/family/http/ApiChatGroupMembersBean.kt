/*
 * Gson target for a member list split by role into creator, members, elders and deputies, along
 * with a has_more integer flag.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.family.bean.FamilyMember
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupMembersBean(
        @field:SerializedName("creator") val creator : FamilyMember,
        @field:SerializedName("members") val members : List<FamilyMember>,
        @field:SerializedName("elders") val elders : List<FamilyMember>,
        @field:SerializedName("deputies") val deputies : List<FamilyMember>,
        @field:SerializedName("has_more") val hasMore : Int
) : ProguardKeep {
	/**
	 * Paging check: true only when has_more is exactly 1.
	 */
	fun hasMore():Boolean {
		return hasMore == 1
	}

}
