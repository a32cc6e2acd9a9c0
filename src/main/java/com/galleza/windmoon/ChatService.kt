package com.galleza.windmoon

/**
 * The message service of one peer's chat ([ChatMessageService]) under the name
 * the chat page uses: [ChatMessageService.getService] finds the one registered
 * while the chat is shown.
 */
typealias ChatService = ChatMessageService
