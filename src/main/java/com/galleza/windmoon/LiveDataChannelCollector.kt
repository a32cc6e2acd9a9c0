package com.galleza.windmoon

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<T>.collectLiveData(data: LiveData<T>) {
    MethodTracer.enter(48279)
    // Conflated channel: only the latest value is kept until it is collected
    val channel = Channel<T>(Channel.CONFLATED)
    val observer = ChannelObserver(channel)
    // observeForever must be called on the main thread; immediate skips a redispatch when already
    // there.
    withContext(Dispatchers.Main.immediate) {
        MethodTracer.enter(48253)
        data.observeForever(observer)
        MethodTracer.exit(48253)
    }
    try {
        // The observer is removed once collection ends or fails
        for (line in channel) {
            emit(line)
        }
    } finally {
        // Launched in GlobalScope because the collecting coroutine may already be cancelled here,
        // so removal cannot suspend in its own context.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            MethodTracer.enter(48265)
            data.removeObserver(observer)
            MethodTracer.exit(48265)
        }
        MethodTracer.exit(48279)
    }
}
