/*
 * A predicate that is true for every message whose id differs from the negative of the fetching
 * user's id, which it reaches through the outer chain.
 */
package com.galleza.windmoon

import com.cynorex.message.entity.MessageEntity

class NotCurrentUserMessageFilter(private val outer: ForwardMessageUpdater) : (MessageEntity) -> Boolean {
    override fun invoke(message: MessageEntity): Boolean {
        MethodTrace.enter(21028)
        val value = message.messageId != -outer.outer.outer.outer.userId.toLong()
        MethodTrace.exit(21028)
        return value
    }
}
