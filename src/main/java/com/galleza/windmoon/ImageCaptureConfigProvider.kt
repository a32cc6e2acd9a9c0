/*
 * Runs queued work one job at a time. send puts a function that returns a Job onto an unlimited
 * channel. A single background coroutine on the IO dispatcher takes the functions in the order
 * they arrive. It calls each one and waits for the returned Job to finish before it takes the
 * next.
 */
package com.galleza.windmoon

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
class ImageCaptureConfigProvider {

    private var requestChannel: Channel<() -> Job> = Channel(Channel.UNLIMITED)

    init {
        // Runs the queued requests one after another, waiting for each job to finish
        GlobalScope.launch(Dispatchers.IO) {
            requestChannel.let {
                for (request in it) {
                    request.invoke().join()
                }
                it.close()
            }
        }
    }

    /**
     * 发送请求
     */
    fun send(request: () -> Job) {
        // send returns at once, and the enqueue runs later in its own coroutine on the default
        // dispatcher.
        GlobalScope.launch {
            requestChannel.let {
                // After the channel is closed, new requests are dropped without an error.
                if (!it.isClosedForSend) {
                    it.send(request)
                }
            }
        }
    }
}
