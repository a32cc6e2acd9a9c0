package com.galleza.soulmatch.bean

/**
 * contact_type of a conversation; value is what the server sends and what the conversation list
 * uses as its item view type.
 */
enum class ConversationContactType(val value: Int) {
    NORMAL(0),
    SYSTEM(1),
    TEASE(2),
    FAMILY(3),
}
