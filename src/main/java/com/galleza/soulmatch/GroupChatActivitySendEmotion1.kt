/*
 * Wraps one fixed GroupChatContent as a function that returns it paired with true. invoke
 * delegates to createPair, and each wraps its work in _boot_trace enter and exit calls with its
 * own id.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.windmoon._boot_trace

/**
 * 发送表情内容。
 */
internal class GroupChatActivitySendEmotion1(private val content: GroupChatContent) :
    () -> Pair<Boolean, GroupChatContent> {
    /** 创建表情内容对。 */
    override fun invoke(): Pair<Boolean, GroupChatContent> {
        _boot_trace.enter(16620)
        val created = createPair()
        _boot_trace.exit(16620)
        return created
    }

    /** 构造表情内容结果对。 */
    fun createPair(): Pair<Boolean, GroupChatContent> {
        _boot_trace.enter(16621)
        // also runs the exit trace after the pair is built, so exit still comes before the return.
        return Pair(true, content).also { _boot_trace.exit(16621) }
    }
}
