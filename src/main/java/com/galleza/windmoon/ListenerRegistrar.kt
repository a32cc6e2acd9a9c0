package com.galleza.windmoon

/**
 * Adapts a lambda to ResultCallback. Each added listener goes straight to it.
 */
class ListenerRegistrar(private val callback: (ResultListener) -> Unit) :
    ResultCallback {
    override fun addListener(listener: ResultListener) {
        Tracer.enter(7203);
        callback(listener)
        Tracer.exit(7203);
    }
}
