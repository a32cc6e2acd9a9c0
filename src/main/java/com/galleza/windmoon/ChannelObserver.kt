package com.galleza.windmoon

import kotlinx.coroutines.channels.Channel

/**
 * Forwards each observed value into the channel and ignores a failed send.
 */
class ChannelObserver<T>(private val channel: Channel<T>) : ValueObserver<T> {
    // trySend() never suspends, so values can be pushed straight from the observer callback
    override fun onChanged(value: T) {
        MethodTracer.enter(48273)
        channel.trySend(value)
        MethodTracer.exit(48273)
    }
}
