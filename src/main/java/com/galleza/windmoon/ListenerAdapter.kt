package com.galleza.windmoon

/**
 * Adapts a lambda to ResultCallback; each added listener goes straight to block.
 */
class ListenerAdapter(private val block: (ResultListener) -> Unit) : ResultCallback {

    override fun addListener(listener: ResultListener) {
        block(listener)
    }
}
