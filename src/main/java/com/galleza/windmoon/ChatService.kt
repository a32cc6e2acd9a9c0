package com.galleza.windmoon

/**
 * The message service of one peer's chat ([NotificationCompatSideChannelService]) under the name
 * the chat page uses: [NotificationCompatSideChannelService.getService] finds the one registered
 * while the chat is shown.
 */
typealias ChatService = NotificationCompatSideChannelService

/** The chat service under the name the message send callbacks use. */
typealias ChatMessageService = NotificationCompatSideChannelService
