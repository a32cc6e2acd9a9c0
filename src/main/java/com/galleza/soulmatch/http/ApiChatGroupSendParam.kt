/*
 * Request body for sending a group message: room id, type, content and a list of RefsData, with
 * keys set for Gson.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.RefsData
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupSendParam(
    @SerializedName("liveid") val liveId: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("content") val content: GroupChatContent,
    @SerializedName("refs") val refs: List<RefsData>,
    @SerializedName("yd_token") val ydToken: String = ""
) : ProguardKeep
