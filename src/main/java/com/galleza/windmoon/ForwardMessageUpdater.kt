/*
 * Applies fetched messages to a conversation's relation. It drops every stored message except one
 * whose id equals the negated user id, then appends the fetched entities. For forward fetches
 * only, it points the conversation's last message at the newest displayable fetched message.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.MessageFetchType
import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.RelationEntity

class ForwardMessageUpdater(val outer: FetchResultTask, private val messageList: List<MessageEntity>, private val messageBeanList: List<IMMessageReceiveBean>) : (ConversationEntity, RelationEntity) -> Boolean {
    override fun invoke(conEntity: ConversationEntity, relEntity: RelationEntity): Boolean {
        MethodTrace.enter(20883)
        if (relEntity.messages.size > 0) {
            // removeAll deletes every entry for which the filter is true, that is, each message
            // whose id is not the negated user id.
            relEntity.messages.removeAll(NotCurrentUserMessageFilter(this))
        }
        relEntity.messages.addAll(messageList)
        // Only forward fetches update the conversation's last message
        if (outer.outer.outer.fetchType == MessageFetchType.FORWORD) {
            // Sorting by ascending sortKey and taking the last match selects the highest sortKey
            // message that is not deleted, not TIPS and not NEW_USER_VIDEO_CALL. If none
            // qualifies, the conversation is left unchanged. The matching entity must exist in
            // messageList, or first throws NoSuchElementException.
            messageBeanList.sortedWith(SortKeyComparator()).findLast { !it.isDel() && it.type != MessageType.TIPS.value && it.type != MessageType.NEW_USER_VIDEO_CALL.value }?.let { last ->
                val lastEntity = messageList.first { it.messageId == last.msgId }
                relEntity.lastMessage.target = lastEntity
                conEntity.lastMsgRowString = lastEntity.rawString
                conEntity.updateTime = last.updateTime
                IntimacyMsgStrategy.onConversationUpdated(conEntity)
            }
        }
        MethodTrace.exit(20883)
        return true
    }
}
