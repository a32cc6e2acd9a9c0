package com.galleza.windmoon

/**
 * The group chat callers' name for the chatgroup API.
 */
typealias GroupChatApi = ChatGroupApi
