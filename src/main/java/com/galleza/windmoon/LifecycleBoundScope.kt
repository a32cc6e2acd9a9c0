/*
 * Launches coroutines in this scope whose block runs only while the given lifecycle is at least
 * created, started or resumed, and is paused when the lifecycle drops below that state. Each
 * method returns its Job, so the block can be cancelled.
 */
package com.galleza.windmoon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenCreated
import androidx.lifecycle.whenResumed
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class LifecycleBoundScope : CoroutineScope {
    abstract val lifecycle: Lifecycle

    fun whenLifecycleCreated(
            block: suspend CoroutineScope.() -> Unit
    ): Job = launch { lifecycle.whenCreated(block) }
    fun whenLifecycleStarted(
            block: suspend CoroutineScope.() -> Unit
    ): Job = launch { lifecycle.whenStarted(block) }
    fun whenLifecycleResumed(
            block: suspend CoroutineScope.() -> Unit
    ): Job = launch { lifecycle.whenResumed(block) }
}
