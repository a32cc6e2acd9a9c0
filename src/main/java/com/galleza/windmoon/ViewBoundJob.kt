/*
 * Wraps a coroutine Job so that it is cancelled when its view is detached from the window, and
 * keeps a registry of these jobs for each view. The constructor either listens for detach or
 * cancels at once. It then records the job in a weak map keyed by the view, and on completion
 * removes both the listener and the record. All Job members forward to the wrapped job.
 * detachNodeHost cancels every job still recorded for a view and drops that view's entry.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("DEPRECATION_ERROR")

package com.galleza.windmoon

import android.view.View
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.sequences.Sequence
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.selects.SelectClause0

class ViewBoundJob(private val view: View, private val wrapped: Job): View.OnAttachStateChangeListener, Job
{
    // Once detached, the job stays cancelled, because a later attach does nothing.
    override fun onViewDetachedFromWindow(v: View) {
        cancel()
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
    }

    init {
        // When onAttach() is false, the job is cancelled at once but still recorded, and the
        // completion handler below then removes the record.
        if (view.onAttach()) {
            view.addOnAttachStateChangeListener(this)
        } else {
            cancel()
        }
        // Weak keys let a view that is referenced nowhere else drop out together with its set.
        // Access is synchronized because WeakHashMap is not thread-safe.
        synchronized(boundJobs) { boundJobs.getOrPut(view) { mutableSetOf() }.add(this) }
        // Forwards to the wrapped job, so the cleanup runs whenever that job finishes, whether it
        // was cancelled here, by detachNodeHost, or ended on its own. A job that has already
        // finished runs the handler at once.
        invokeOnCompletion {
            view.removeOnAttachStateChangeListener(this)
            synchronized(boundJobs) { boundJobs[view]?.remove(this) }
        }
    }

    override val children: Sequence<Job>
        get() = wrapped.children

    @InternalCoroutinesApi
    override fun attachChild(child: ChildJob): ChildHandle {
        return wrapped.attachChild(child)
    }

    @Deprecated(
            message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
            level = DeprecationLevel.HIDDEN
    )
    override fun cancel() {
        wrapped.cancel()
    }

    override fun cancel(cause: CancellationException?) {
        wrapped.cancel(cause)
    }

    @Deprecated(
            message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
            level = DeprecationLevel.HIDDEN
    )
    // Only a CancellationException cause is passed on, and any other Throwable becomes a null
    // cause. It returns true whatever the wrapped job's state.
    override fun cancel(cause: Throwable?): Boolean {
        wrapped.cancel(cause as? CancellationException)
        return true
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return wrapped.fold(initial, operation)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return wrapped[key]
    }

    @InternalCoroutinesApi
    override fun getCancellationException(): CancellationException {
        return wrapped.getCancellationException()
    }

    override val isActive: Boolean
        get() = wrapped.isActive
    override val isCancelled: Boolean
        get() = wrapped.isCancelled
    override val isCompleted: Boolean
        get() = wrapped.isCompleted
    override val key: CoroutineContext.Key<*>
        get() = wrapped.key
    override val onJoin: SelectClause0
        get() = wrapped.onJoin

    override suspend fun join() {
        wrapped.join()
    }

    override fun invokeOnCompletion(handler: (Throwable?) -> Unit): DisposableHandle {
        return wrapped.invokeOnCompletion(handler)
    }

    @InternalCoroutinesApi
    override fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit): DisposableHandle {
        return wrapped.invokeOnCompletion(onCancelling, invokeImmediately, handler)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return wrapped.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return wrapped.plus(context)
    }

    @Deprecated(message = "Operator '+' on two Job objects is meaningless. " +
            "Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. " +
            "The job to the right of `+` just replaces the job the left of `+`.",
            level = DeprecationLevel.ERROR)
    override fun plus(other: Job): Job {
        return wrapped.plus(other)
    }

    override fun start(): Boolean {
        return wrapped.start()
    }
}

/** The jobs bound to each view by [attachNodeHost] that have not completed yet. */
private val boundJobs = java.util.WeakHashMap<View, MutableSet<ViewBoundJob>>()

/** Cancels the jobs bound to this view, as a rebound list item does before taking new clicks. */
fun View.detachNodeHost() {
    // Removes and copies the view's set while holding the lock, then cancels outside it. Each
    // job's completion handler later finds no set for the view.
    synchronized(boundJobs) { boundJobs.remove(this)?.toList() }?.forEach { it.cancel() }
}
