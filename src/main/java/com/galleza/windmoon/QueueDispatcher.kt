/*
 * A coroutine dispatcher that hands every dispatched block to its own DispatchQueue, so that
 * queue's pause, resume and finish calls govern the coroutines.
 */
package com.galleza.windmoon

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

internal class QueueDispatcher : CoroutineDispatcher() {
    @JvmField
    val dispatchQueue = DispatchQueue()

    @ExperimentalCoroutinesApi
    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatchQueue.dispatch(block)
}
