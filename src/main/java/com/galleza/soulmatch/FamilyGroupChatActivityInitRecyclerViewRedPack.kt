/*
 * Opens the red-packet dialog for a tapped chat message and, once the packet is opened, writes the
 * returned red-packet content back into that message. The callback parses the message content,
 * sets its red-packet field, serialises it back to JSON as the new content, and forces the chat
 * view model to refresh so the change is shown.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.family.red_package.RedPackageOpenDialog
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.AppUtils

internal class FamilyGroupChatActivityInitRecyclerViewRedPack constructor(private val activity: FamilyGroupChatActivity) :
    Function1<GroupChatBean, Unit> {
    override fun invoke(message: GroupChatBean) {
        MethodTrace.enter(18590)
        RedPackageOpenDialog.Companion.showWithOpen(
            activity,
            activity.familyChatViewModel.liveId, message,
            l@{ redPackContent ->
                MethodTrace.enter(20233)
                val messageStrategy = activity.familyChatViewModel.messageStrategy
                // With no message strategy, the opened content is not written back and no refresh
                // happens.
                if (messageStrategy != null) {
                    messageStrategy.changeMessage(message.msgId) l@{
                        val bean = this
                        MethodTrace.enter(19691)
                        val content2 = bean.parsedContent()
                        content2.redPackContent = redPackContent
                        bean.content = AppUtils.gson.toJson(content2)
                        activity.familyChatViewModel.forceRefresh()
                        MethodTrace.exit(19691) }
                }
                MethodTrace.exit(20233)
                return@l Unit })
        MethodTrace.exit(18590)
    }
}
