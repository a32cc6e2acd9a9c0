/*
 * Wraps a coroutine Job so that it ends with an Android lifecycle. destroy is tied to the
 * lifecycle's ON_DESTROY event through the OnLifecycle annotation, and it cancels the job and
 * unregisters this object from the lifecycle. Every other Job member passes the call to the
 * wrapped job between a Trace.begin and a Trace.end, each with its own number, and returns the
 * delegate's result unchanged. The destroyed flag is the only state this class keeps; it flips
 * once and is never reset, so after the first destroy, later calls only trace. The file-level
 * opt-in and suppression let the class override the internal and hidden Job members.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("DEPRECATION_ERROR")

package com.galleza.soulmatch.util

import androidx.lifecycle.Lifecycle
import com.galleza.windmoon.LifecycleWatcher
import com.galleza.windmoon.OnLifecycle
import com.galleza.windmoon.Trace
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.DeprecationLevel
import kotlin.coroutines.CoroutineContext
import kotlin.sequences.Sequence
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.selects.SelectClause0

/**
 * Job that is attached to lifecycle.
 * It is automatically canceled when lifecycle transitions to [Lifecycle.State.DESTROYED] state.
 */
internal class LifecycleJob(job: Job, lifecycle: Lifecycle) : Job ,LifecycleWatcher{
    /**
     * Every member forwards to this delegate.
     */
    private val job: Job = job
    /**
     * destroy passes this object to removeObserver on this lifecycle.
     */
    private val lifecycle: Lifecycle = lifecycle
    /**
     * The flag, not isActive, decides whether destroy has already run, so a job that completed on
     * its own is still unregistered on the first destroy.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * Besides the lifecycle event, DestroyOnCompletion also calls this method directly on the main
     * thread.
     */
    @OnLifecycle(event = Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Holding the monitor makes concurrent destroy calls run one after another, so their trace
        // pairs cannot interleave.
        synchronized(this){
            Trace.begin(25430)
            // compareAndSet lets only the first caller cancel and stop observing; later calls just close
            // the trace and return.
            if (destroyed.compareAndSet(false, true)) {
                // A job that has already finished or been cancelled is left alone, and only the
                // observer removal below still happens.
                if (isActive) {
                    cancel()
                }
                // A failure in removeObserver is ignored, and finally closes the trace before the early
                // return, so begin and end stay paired.
                try {
                    lifecycle.removeObserver(this)
                } catch (e: Exception) {

                } finally {
                    Trace.end(25430)
                }
                // Returning here stops the Trace.end below from closing the same trace a second
                // time.
                return
            }
            Trace.end(25430)
        }
    }

    @InternalCoroutinesApi
    override fun attachChild(child: ChildJob): ChildHandle {
        // Children attach to the delegate, so cancelling it in destroy also cancels them.
        Trace.begin(25441)
        val handle = job.attachChild(child)
        Trace.end(25441)
        return handle
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    override fun cancel() {
        Trace.begin(25442)
        job.cancel()
        Trace.end(25442)
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    override fun cancel(cause: Throwable?): Boolean {
        Trace.begin(25443)
        // The hidden overload cannot be called from Kotlin source, so it is reached reflectively.
        val cancel = Job::class.java.getMethod("cancel", Throwable::class.java).invoke(job, cause) as Boolean
        Trace.end(25443)
        return cancel
    }

    /**
     * With a null cause, the delegate creates its default CancellationException.
     */
    override fun cancel(cause: CancellationException?) {
        Trace.begin(25444)
        job.cancel(cause)
        Trace.end(25444)
    }


    /**
     * The delegate is the element being folded, so operation receives the delegate and not this
     * wrapper.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        Trace.begin(25445)
        val result = job.fold(initial, operation)
        Trace.end(25445)
        return result
    }

    /**
     * Looking up the Job key returns the delegate itself, not this wrapper.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        Trace.begin(25448)
        val element = job[key]
        Trace.end(25448)
        return element
    }

    @InternalCoroutinesApi
    override fun getCancellationException(): CancellationException {
        Trace.begin(25449)
        val cancellationException = job.getCancellationException()
        Trace.end(25449)
        return cancellationException
    }

    /**
     * Only obtaining the sequence is traced, because the caller iterates it after Trace.end.
     */
    override val children: Sequence<Job>
        get() {
            Trace.begin(25433)
            val children = job.children
            Trace.end(25433)
            return children
        }
    override val isActive: Boolean
        get() {
            Trace.begin(25434)
            val active = job.isActive
            Trace.end(25434)
            return active
        }
    override val isCancelled: Boolean
        get() {
            Trace.begin(25435)
            val cancelled = job.isCancelled
            Trace.end(25435)
            return cancelled
        }
    override val isCompleted: Boolean
        get() {
            Trace.begin(25437)
            val completed = job.isCompleted
            Trace.end(25437)
            return completed
        }
    /**
     * The Job key comes from the delegate, so this wrapper sits under the same key as any job.
     */
    override val key: CoroutineContext.Key<*>
        get() {
            Trace.begin(25438)
            val key = job.key
            Trace.end(25438)
            return key
        }
    override val onJoin: SelectClause0
        get() {
            Trace.begin(25440)
            val onJoin = job.onJoin
            Trace.end(25440)
            return onJoin
        }

    /**
     * Handlers registered here fire when the delegate completes, and they receive null on normal
     * completion.
     */
    override fun invokeOnCompletion(handler: CompletionHandler): DisposableHandle {
        Trace.begin(25454)
        val handle = job.invokeOnCompletion(handler)
        Trace.end(25454)
        return handle
    }
    @InternalCoroutinesApi
    override fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: CompletionHandler): DisposableHandle {
        Trace.begin(25452)
        val handle = job.invokeOnCompletion(onCancelling, invokeImmediately, handler)
        Trace.end(25452)
        return handle
    }
    /**
     * The trace stays open for the whole time this suspends waiting for the delegate.
     */
    override suspend fun join() {
        Trace.begin(25455)
        job.join()
        Trace.end(25455)
    }
    /**
     * For example, removing the Job key from a lone job gives EmptyCoroutineContext.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        Trace.begin(25456)
        val context = job.minusKey(key)
        Trace.end(25456)
        return context
    }
    /**
     * Unless context holds its own Job, the sum keeps the delegate and not this wrapper.
     */
    override operator fun plus(context: CoroutineContext): CoroutineContext {
        Trace.begin(25458)
        val result = job.plus(context)
        Trace.end(25458)
        return result
    }

    @Suppress("DEPRECATION_ERROR", "OverridingDeprecatedMember")
    @Deprecated(level = DeprecationLevel.ERROR, message = "Operator '+' on two Job objects is meaningless. Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. The job to the right of `+` just replaces the job the left of `+`.")
    override fun plus(other: Job): Job {
        Trace.begin(25461)
        val result = job.plus(other)
        Trace.end(25461)
        return result
    }

    /**
     * The result is true only if this call started the delegate, and false if it had already
     * started or finished.
     */
    override fun start(): Boolean {
        Trace.begin(25463)
        val start = job.start()
        Trace.end(25463)
        return start
    }

}
