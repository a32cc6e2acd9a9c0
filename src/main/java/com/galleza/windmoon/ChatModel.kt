package com.galleza.windmoon

import io.objectbox.BoxStore

/**
 * Gives the message queries their repository: conversations and search entries live in its shared
 * store, relations and messages in the shard store picked for the conversation key.
 */
interface ChatModel {
    val model: ImRepository
}

val ImRepository.objectBox: BoxStore
    get() = defaultStore()

fun ImRepository.getMsgBox(conversationKey: String): BoxStore = getStore(conversationKey)
