package com.galleza.soulmatch.link.presenter

/** The kinds of event a link room hands to its presenter (the branches of [com.galleza.windmoon.eventTypeMapping]). */
enum class EventType {
    LINK_MSG,
    STRING_MSG,
    RAW_STREAM_MESSAGE,
    HTTP_HEARTBEAT,
    NOTHING
}
