package com.galleza.windmoon

import org.json.JSONObject

/**
 * Room commands of a voice call, sent through the session's PortSender. Each carries the live id
 * and the version (time of the last link list) the session holds.
 */
object LinkRoomApi {
    fun enterRoom(sender: PortSender, live: String, version: Long) =
        send(sender, "room.enter", live, version) {}

    fun leaveRoom(sender: PortSender, live: String, version: Long) =
        send(sender, "room.leave", live, version) {}

    fun quitSeat(sender: PortSender, live: String, slot: Int, version: Long) =
        send(sender, "room.link.quit", live, version) { it.put("slot", slot) }

    fun heartBeat(sender: PortSender, live: String, slot: Int, version: Long) =
        send(sender, "room.link.keepalive", live, version) { it.put("slot", slot) }

    fun updateMic(sender: PortSender, live: String, version: Long, enabled: Boolean) =
        send(sender, "room.link.mic", live, version) { it.put("mic", if (enabled) 1 else 0) }

    private fun send(sender: PortSender, event: String, live: String, version: Long, fill: (JSONObject) -> Unit) {
        val data = sender.buildEnvelope(event, version)
        data.getJSONObject("b").put("liveid", live).also(fill)
        sender.sendWith(data = data, event = event)
    }
}
