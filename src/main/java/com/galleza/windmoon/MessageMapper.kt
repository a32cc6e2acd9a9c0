package com.galleza.windmoon

import com.galleza.soulmatch.bean.GroupChatBean
import com.cynorex.message.entity.MessageEntity

fun toMessageEntity(bean: GroupChatBean): MessageEntity =
    MessageEntity().apply {
        setVersionId(bean.versionId);
        // Message id is msgId shifted left one bit, e.g. 5 becomes 10.
        setMessageId(bean.msgId shl 1);
        setMessageSortKey(0L);
        rawString = bean.toRawString()
    }
