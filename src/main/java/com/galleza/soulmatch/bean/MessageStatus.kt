package com.galleza.soulmatch.bean

/**
 * Local state of a message, stored as its ordinal in messageStatus (0 is a normal, delivered one).
 */
enum class MessageStatus {
    NORMAL,
    LOCAL_SENDING,
    LOCAL_FAIL,
}
