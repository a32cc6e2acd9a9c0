/*
 * Edits one group chat message. It stores the red packet content on the message's parsed content,
 * writes the serialized result back to bean.content, and only then forces the chat view model to
 * refresh.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatRedPackContent
import com.galleza.windmoon.CommonUtils
import com.galleza.windmoon.MethodTracer

internal class ShowRedPackageDetail1Inner(private val showRedPackageDetail1: ShowRedPackageDetail1, private val redPackContent: GroupChatRedPackContent) : (GroupChatBean) -> Unit {

    override fun invoke(bean: GroupChatBean) {
        MethodTracer.enter(25194)
        val chatContent = bean.messageContent
        chatContent.redPackContent = redPackContent
        bean.content = CommonUtils.serialize(chatContent)
        showRedPackageDetail1.activity.familyChatViewModel.forceRefresh()
        MethodTracer.exit(25194)
    }

}
