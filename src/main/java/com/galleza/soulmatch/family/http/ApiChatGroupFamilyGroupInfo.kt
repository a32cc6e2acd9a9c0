/*
 * Gson target that pairs the group chat details under "info" with the server's "send_interval"
 * integer.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.http.GroupChatInfo
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupFamilyGroupInfo(
        @field:SerializedName("info") val info : GroupChatInfo,
        @field:SerializedName("send_interval") val sendInterval:Int
):ProguardKeep{
}
