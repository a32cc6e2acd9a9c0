/*
 * Handles a timeline new-message event by logging and then invoking the callback. The payload is
 * ignored.
 */
package com.galleza.windmoon

import org.json.JSONObject

class PostNewMessageEvent(private val onNew: () -> Unit) : EventHandler("s.m", "post.newmsg") {

    companion object {}

    override fun onEvent(msg: JSONObject) {
        AppLog.info(formatLogMessage("timeline post update"))
        onNew()
    }
}
