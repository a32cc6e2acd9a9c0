/*
 * Callback run with a red packet's content. It asks the view model's message strategy to rewrite
 * the message with this msgId and passes ShowRedPackageDetail1Inner to make the edit; if there is
 * no strategy, nothing happens.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatRedPackContent
import com.galleza.windmoon.MethodTracer

internal class ShowRedPackageDetail1(val activity: FamilyGroupChatActivity, private val message: GroupChatBean) : (GroupChatRedPackContent) -> Unit {

    override fun invoke(content: GroupChatRedPackContent) {
        MethodTracer.enter(10138)
        activity.familyChatViewModel.messageStrategy?.changeMessage(message.msgId, ShowRedPackageDetail1Inner(this, content))
        MethodTracer.exit(10138)
    }

}
