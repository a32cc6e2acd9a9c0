/*
 * Holds the decoded payload of a group chat message, with one slot for each kind of content, keyed
 * by its JSON name. GroupChatBean.parsedContent fills it from the message's content string, and
 * getDescriptor reads textContent, redPackContent or h5ActivityShareContent depending on the type.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

 /**
  * Every parameter has a default, so a key missing from the JSON leaves that slot as an empty
  * object.
  */
 open class GroupChatContent constructor(
        @SerializedName("text_content")
        var textContent: GroupChatTextContent = GroupChatTextContent(),
        @SerializedName("image_content")
        var imageContent: GroupChatImageContent = GroupChatImageContent(),
        @SerializedName("tips_content")
        var tipsContent: GroupChatTipsContent = GroupChatTipsContent(),
        @SerializedName("announce_content")
        val announceContent: GroupChatAnnounceContent = GroupChatAnnounceContent(),
        @SerializedName("gift_content")
        val giftContent: GroupChatGiftContent = GroupChatGiftContent(),
        @SerializedName("redpack_content")
        var redPackContent: GroupChatRedPackContent = GroupChatRedPackContent(),
        @SerializedName("soogif_content")
        var emotionContent: IMEmotionContent = IMEmotionContent(),
        @SerializedName("activity_link_content")
        var h5ActivityShareContent: IMGroupChatH5ActivityShareContent = IMGroupChatH5ActivityShareContent(),
        @SerializedName("refs")
        var refs: List<RefsData> = listOf()
): ProguardKeep
