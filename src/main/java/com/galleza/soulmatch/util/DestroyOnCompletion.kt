/*
 * Completion callback that ignores its cause and posts a main-thread coroutine calling destroy on
 * the owning LifecycleJob.
 */
package com.galleza.soulmatch.util

import com.galleza.windmoon.Trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private class DestroyOnCompletion(private val owner: LifecycleJob) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        Trace.begin(25704)
        // Posting to Dispatchers.Main lets destroy run on the main thread whatever thread called
        // invoke.
        GlobalScope.launch(Dispatchers.Main) {
            Trace.begin(26147)
            owner.destroy()
            Trace.end(26147)
        }
        Trace.end(25704)
    }
}
