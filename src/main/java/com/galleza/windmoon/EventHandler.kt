package com.galleza.windmoon


/**
 * The long-connection message bus as JsonEventListener (first commit) names it: a callback
 * registered for event (the message's "b"."ev") and message type (the "tp" of an entry of "ms")
 * gets each matching message from MsgDispatcher, with only the matching entry left in "ms".
 */
object JsonEventBus {
    fun registerCallback(eventName: String, typeName: String, callback: JsonEventCallback) {
        MsgDispatcher.getInstance().addListener(eventName, typeName, callback)
    }

    fun unregisterCallback(callback: JsonEventCallback) {
        MsgDispatcher.getInstance().removeListener(callback)
    }
}

/** What the bus hands a message to. */
typealias JsonEventCallback = MessageHandler

/** The long-connection handlers name their base (JsonEventListener) under these names too. */
typealias EventHandler = JsonEventListener
typealias EventSubscriber = JsonEventListener
typealias BaseMessageHandler = JsonEventListener
typealias PushMsgHandler = JsonEventListener
