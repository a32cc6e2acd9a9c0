/*
 * Builds and sends room socket commands on behalf of the logged-in user. Each function asks the
 * PortSender for an envelope tagged with an event code and the retry value. It then adds the live
 * id and the current user's uid, plus any fields that command needs, and sends the envelope under
 * the same event code. Entering and leaving pass a value from setSlingshotDistance as the first
 * argument to sendWith, and the other commands use its defaults.
 */
package com.galleza.windmoon

import org.json.JSONObject

class RoomSocketCommands {
    object WorkerRunningState {
        @JvmStatic
        fun enterRoom(socketSender: PortSender, liveId: String, reTry: Long) {
            val json = socketSender.buildEnvelope("c.jr", reTry)
            json.put("liveid", liveId)
            json.put("userid", LoggedInUser.getInstance().getUid())
            socketSender.sendWith(setSlingshotDistance.INotificationSideChannel, json, "c.jr")
        }

        @JvmStatic
        fun leaveRoom(socketSender: PortSender, liveId: String, reTry: Long) {
            // Called before the leave envelope is built, so its work happens ahead of the c.lr
            // message.
            socketSender.loadHistory()
            val json = socketSender.buildEnvelope("c.lr", reTry)
            json.put("liveid", liveId)
            json.put("userid", LoggedInUser.getInstance().getUid())
            socketSender.sendWith(setSlingshotDistance.onReceive, json, "c.lr")
        }

        @JvmStatic
        fun quitSeat(socketSender: PortSender, liveId: String, slot: Int, reTry: Long) {
            val json = socketSender.buildEnvelope("c.hem", reTry)
            json.put("liveid", liveId)
            json.put("userid", LoggedInUser.getInstance().getUid())
            json.put("slt", slot)
            // The target uid is the caller's own uid, the same value as userid.
            json.put("to", LoggedInUser.getInstance().getUid())
            socketSender.sendWith(data = json, event = "c.hem")
        }

        @JvmStatic
        fun handleMessage(socketSender: PortSender, liveId: String, reTry: Long, isMute: Boolean) {
            val json = socketSender.buildEnvelope("c.mt", reTry)
            json.put("liveid", liveId)
            json.put("userid", LoggedInUser.getInstance().getUid())
            // The mute flag goes out as an integer: 1 when muted, 0 otherwise.
            json.put("mute", if (isMute) 1 else 0)
            // The operator is also the current user.
            json.put("op_uid", LoggedInUser.getInstance().getUid())
            socketSender.sendWith(data = json, event = "c.mt")
        }

        @JvmStatic
        fun heartBeat(sender: PortSender, liveId: String, slot: Int, reTry: Long) {
            val json = sender.buildEnvelope("c.lka", reTry)
            json.put("liveid", liveId)
            json.put("userid", LoggedInUser.getInstance().getUid())
            // The heartbeat sends the seat under the key "slot", while quitSeat uses "slt".
            json.put("slot", slot)
            sender.sendWith(data = json, event = "c.lka")
        }
    }
}
