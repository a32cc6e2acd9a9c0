/*
 * Gson-mapped response pairing a list of GroupChatInfo entries with one send_interval integer from
 * the same JSON.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupGroupsInfoBean(
    @SerializedName("groups") val groups: List<GroupChatInfo>,
    @SerializedName("send_interval") val sendInterval: Int
) : ProguardKeep
