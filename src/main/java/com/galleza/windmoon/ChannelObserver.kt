package com.galleza.windmoon

import kotlinx.coroutines.channels.Channel

/**
 * Forwards each observed value into the channel and ignores offer's false result.
 */
class ChannelObserver<T>(private val channel: Channel<T>) : ValueObserver<T> {
    // offer() never suspends, so values can be pushed straight from the observer callback
    override fun onChanged(value: T) {
        MethodTracer.enter(48273)
        channel.offer(value)
        MethodTracer.exit(48273)
    }
}
