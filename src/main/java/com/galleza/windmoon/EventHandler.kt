package com.galleza.windmoon

import org.json.JSONObject

/**
 * A handler of one kind of long-connection message: event [event] (the message's "b"."ev") and
 * message type [type] (the "tp" of an entry of "ms"). It takes messages from the time it is made
 * until [unregister]; [onEvent] gets each message with only the matching entry left in "ms".
 */
abstract class EventHandler(private val event: String, private val type: String) : MessageHandler {
    init {
        MsgDispatcher.getInstance().addListener(event, type, this)
    }

    abstract fun onEvent(msg: JSONObject)

    override fun onResult(data: JSONObject) {
        onEvent(data)
    }

    fun unregister() {
        MsgDispatcher.getInstance().removeListener(this)
    }
}

/** The long-connection handlers name their base under these names too. */
typealias EventSubscriber = EventHandler
typealias BaseMessageHandler = EventHandler
typealias PushMsgHandler = EventHandler
