package com.galleza.soulmatch.strategy

/** Which fetch a page of chat messages came from when it is merged into the shown list. */
enum class MessageMergeType {
    /** The first page of a chat. */
    FIRST,

    /** Newer messages than the shown ones. */
    UPDATE,

    /** Older messages than the shown ones. */
    HISTORY
}
