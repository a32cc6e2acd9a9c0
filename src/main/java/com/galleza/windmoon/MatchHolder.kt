package com.galleza.windmoon

/** Hands the long connection's messages to [listener] between start() and remove(). */
class MatchHolder(private val listener: LiveMessageListener) {
    private var receiver: PortReceiver? = null

    fun start() {
        if (receiver != null) return
        receiver = PortReceiver(listener).also { it.observe() }
    }

    fun remove() {
        receiver?.dispose()
        receiver = null
    }
}
