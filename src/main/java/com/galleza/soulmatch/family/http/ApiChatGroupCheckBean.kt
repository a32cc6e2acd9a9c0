/*
 * Gson target for a group check response: the group and its creator are nullable and may be
 * absent, while member count and the day, week and total contributions are plain ints.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.discover.SimpleUser
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupCheckBean(
        @field:SerializedName("chatgroup") val family : SimpleFamily? = null,
        @field:SerializedName("creator") val creator: SimpleUser? = null,
        @field:SerializedName("member_count") val members : Int ,
        @field:SerializedName("day_contribution") val dayContribution: Int ,
        @field:SerializedName("week_contribution") val weekContribution: Int,
        @field:SerializedName("total_contribution") val totalContribution: Int
		):ProguardKeep {



}
