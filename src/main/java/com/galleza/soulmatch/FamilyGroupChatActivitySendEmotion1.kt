/*
 * Function object that returns the chat content given to its constructor, paired with true, on
 * every call and without changing it.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.windmoon.MethodTracer

internal class FamilyGroupChatActivitySendEmotion1(val content: GroupChatContent) : () -> Pair<Boolean, GroupChatContent> {
    override fun invoke(): Pair<Boolean, GroupChatContent> {
        MethodTracer.enter(4583)
        MethodTracer.enter(4584)
        val localResult = Pair(true, content)
        MethodTracer.exit(4584)
        MethodTracer.exit(4583)
        return localResult
    }
}
