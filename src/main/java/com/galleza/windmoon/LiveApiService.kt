package com.galleza.windmoon

/**
 * The family chat's name for the chat-group service (its join check before the chat opens).
 */
typealias LiveApiService = ChatGroupApi
