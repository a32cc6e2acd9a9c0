/*
 * Turns an untyped list into received message beans by passing it to MessageListParser, with
 * tracing around the call.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean

class ConversationListMapper<I, O> : ValueMapper<List<*>, List<IMMessageReceiveBean>> {
    override fun map(from: List<*>): List<IMMessageReceiveBean> {
        MethodTrace.enter(20872)
        val parseMessages = MessageListParser.parseMessages(from)
        MethodTrace.exit(20872)
        return parseMessages
    }
}
