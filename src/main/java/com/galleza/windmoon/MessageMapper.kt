/*
 * Maps a group chat bean onto a new message entity, storing the bean's JSON as its raw string.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.GroupChatBean
import com.cynorex.message.entity.MessageEntity

fun GroupChatBean.toMessageEntity(): MessageEntity =
    MessageEntity().also {
        it.versionId = versionId
        // Shifting left by one doubles msgId, so 5 becomes 10.
        it.messageId = msgId shl 1
        it.messageSortKey = 0L
        it.rawString = toJson()
    }
