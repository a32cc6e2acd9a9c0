package com.galleza.windmoon

import java.util.concurrent.ConcurrentHashMap

/**
 * The rooms (live ids) whose channel the app is subscribed to on the long connection, one
 * [Subscriber] each.
 */
object LiveRegistry {
    private val subscribers = ConcurrentHashMap<String, Subscriber>()

    /** Subscribes to [live]'s channel; a room already subscribed is left as it is. */
    fun register(live: String): Boolean {
        val subscriber = Subscriber(live)
        if (subscribers.putIfAbsent(live, subscriber) != null) return false
        subscriber.subscribe()
        return true
    }

    /** Leaves [live]'s channel; false when it was not subscribed. */
    fun unregister(live: String): Boolean {
        val subscriber = subscribers.remove(live) ?: return false
        subscriber.unsubscribe()
        return true
    }
}
