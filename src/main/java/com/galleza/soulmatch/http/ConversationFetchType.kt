package com.galleza.soulmatch.http

/**
 * Direction of a conversation list fetch from a version id: FORWARD for newer entries, BACKWARD
 * for older ones. value is what the request's "type" carries.
 */
enum class ConversationFetchType(val value: String) {
    FORWARD("forward"),
    BACKWARD("backward"),
}
