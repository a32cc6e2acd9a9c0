package com.galleza.windmoon

/**
 * The message service of one peer's chat ([NotificationCompatSideChannelService]) under the name
 * the chat page uses: [NotificationCompatSideChannelService.getService] finds the one registered
 * while the chat is shown.
 */
typealias ChatService = NotificationCompatSideChannelService
