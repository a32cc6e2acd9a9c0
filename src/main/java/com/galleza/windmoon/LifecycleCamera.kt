/*
 * Builds a table with one slot per EventType ordinal. Five listed types get the numbers 1 to 5,
 * and every other type stays 0. @JvmField exposes the table as a plain static field.
 */
@file:JvmName("LifecycleCamera")

package com.galleza.windmoon

import com.galleza.soulmatch.link.presenter.EventType

/**
 * Maps each [EventType] ordinal to its branch index.
 */
@JvmField
val eventTypeMapping: IntArray = IntArray(EventType.values().size).apply {
    this[EventType.LINK_MSG.ordinal] = 1
    this[EventType.STRING_MSG.ordinal] = 2
    this[EventType.RAW_STREAM_MESSAGE.ordinal] = 3
    this[EventType.HTTP_HEARTBEAT.ordinal] = 4
    this[EventType.NOTHING.ordinal] = 5
}
