/*
 * Binds a coroutine Job to a LifecycleOwner: every Job call is delegated to the wrapped job, and
 * as a LifecycleWatcher it runs destroy on ON_DESTROY. On construction it observes the owner if
 * the owner is at least CREATED and otherwise cancels at once. Job completion also calls destroy,
 * so either path cancels the job and removes the observer.
 */
package com.galleza.soulmatch.util

import androidx.lifecycle.Lifecycle
import com.galleza.windmoon.LifecycleHook
import androidx.lifecycle.LifecycleOwner
import com.galleza.windmoon.LifecycleWatcher
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

@Suppress("EXPERIMENTAL_API_USAGE")
class OwnerLifecycleJob(
    private val owner: LifecycleOwner,
    private val wrapped: Job
) : Job by wrapped, LifecycleWatcher {

    val lifecycle: Lifecycle get() = owner.lifecycle

    val state: Lifecycle.State get() = lifecycle.currentState

    // Runs only once: cancels the job and stops observing the owner's lifecycle
    @LifecycleHook(event = Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        synchronized(this){
            // Makes destroy run once: cancel() can complete the job and re-enter here through the
            // completion handler on the same thread, and this check returns early.
            if (!flag.compareAndSet(false, true)) return
            when {
                isActive -> cancel()
            }
            try {
                lifecycle.removeObserver(this)
            } catch (ignored: Exception) {
            }
        }
    }

    val flag by lazy { AtomicBoolean(false) }

    init {
        when{
            lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) -> lifecycle.addObserver(this)
            else -> cancel()
        }
        // Kotlin coroutines run this handler at once if the wrapped job has already completed.
        invokeOnCompletion {
            destroy()
        }
    }
}
