package com.galleza.windmoon

/** Maps one value to another (ConversationListMapper is one, written from it). */
interface ValueMapper<F, T> {
    fun map(from: F): T
}

/** The stored-message parser as ConversationListMapper calls it: the list's message entities as message beans (parseMessages). */
object MessageListParser {
    fun parseMessages(from: List<*>): List<com.galleza.soulmatch.bean.receive.IMMessageReceiveBean> =
        parseMessages(from.filterIsInstance<com.cynorex.message.entity.MessageEntity>())
}
