/*
 * Subscribes to "new.follow.post" events on the "s.m" channel, logs each one and runs the
 * constructor callback without reading the message.
 */
package com.galleza.windmoon

import org.json.JSONObject

class FollowPost(onNew: () -> Unit) : EventSubscriber("s.m", PROTOCOL) {
    private val callback = onNew

    companion object FollowPostCompanion {
        private const val PROTOCOL = "new.follow.post"
    }

    override fun onEvent(msg: JSONObject) {
        Logger.info("timeline follow post update".formatLogMessage())
        callback()
    }
}
