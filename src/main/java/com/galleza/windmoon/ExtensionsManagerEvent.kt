/*
 * Carries one link event: a required EventType plus optional payloads (a LinkMessage, a string, a
 * JSONObject and a HeartBeatBean callback), all exposed read-only through getters.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.HeartBeatBean
import com.galleza.soulmatch.link.model.LinkMessage
import com.galleza.soulmatch.link.presenter.EventType

import org.json.JSONObject

internal class ExtensionsManagerEvent(
    private val type: EventType,
    private val message: LinkMessage? = null,
    private val stringMsg: String = "",
    private val `object`: JSONObject? = null,
    private val drag: ResponseCallback<HeartBeatBean>? = null,
    private val timestamp: Long = System.currentTimeMillis()
) {
    val eventType: EventType
        get() = type
    val eventMessage: LinkMessage?
        get() = message
    val eventStringMsg: String
        get() = stringMsg
    val eventObject: JSONObject?
        get() = `object`
    val eventDrag: ResponseCallback<HeartBeatBean>?
        get() = drag

    /**
     * Defaults to System.currentTimeMillis() when each instance is built, so it records the
     * creation time unless the caller passes its own value.
     */
    val eventTimestamp: Long
        get() = timestamp
}
