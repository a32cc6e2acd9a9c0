/*
 * Ties a DispatchQueue to an Android Lifecycle. The queue is paused while the state is below
 * minState and resumed at or above it. Once the lifecycle is destroyed, the parent job is
 * cancelled and the queue is finished.
 */
package com.galleza.windmoon

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Job

internal class LifecycleQueueController(
    private val lifecycle: Lifecycle,
    private val minState: Lifecycle.State,
    private val dispatchQueue: DispatchQueue,
    parentJob: Job
) {
    // pauses the queue below minState, resumes it otherwise and cancels the job once destroyed
    private val observer = androidx.lifecycle.LifecycleEventObserver { source, _ ->
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            parentJob.cancel()
            stop()
        } else if (source.lifecycle.currentState < minState) {
            dispatchQueue.pause()
        } else {
            dispatchQueue.resume()
        }
    }

    init {
        // A destroyed lifecycle delivers no events to a newly added observer, so that case is
        // handled here directly.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            parentJob.cancel()
            stop()
        } else {
            lifecycle.addObserver(observer)
        }
    }

    fun stop() {
        lifecycle.removeObserver(observer)
        dispatchQueue.finish()
    }
}
