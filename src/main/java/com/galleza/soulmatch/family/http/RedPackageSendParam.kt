/*
 * Request body for sending a red package into a group chat, written by Gson under the keys liveid,
 * content and type.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.GroupChatMessageType
import com.galleza.windmoon.removeOnDestinationChangedListener
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class RedPackageSendParam(@SerializedName("liveid") val liveId: Int,
                               @SerializedName("content") val content: GroupChatContent,
                               @SerializedName("type") val type: Int = GroupChatMessageType.RED_PACKAGE.value) : ProguardKeep {
    init {
        removeOnDestinationChangedListener.kM(3705)
        removeOnDestinationChangedListener.`K0$XI`(3705)
    }
}
