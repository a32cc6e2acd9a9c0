package com.galleza.windmoon

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.galleza.soulmatch.util.OwnerLifecycleJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Click helpers for views: drops repeated taps (ClickThrottle's 500 ms window), installs the
 * accessibility click interception before a listener is set, and ties a click's coroutine to the
 * clicked view (cancelled on detach) or to a lifecycle owner (cancelled on destroy).
 */
object ClickGuard {

    // Throttling: true means the tap came within the window of the last accepted one.
    @JvmStatic fun shouldThrottle(view: Any?): Boolean = ClickThrottle.shouldThrottle(view)
    @JvmStatic fun isThrottled(threshold: Long, view: Any?): Boolean = ClickThrottle.isThrottled(threshold, view)
    fun isThrottled(view: Any?): Boolean = shouldThrottle(view)
    fun isFastClick(view: Any?): Boolean = shouldThrottle(view)
    fun isRepeatedClick(view: Any?): Boolean = shouldThrottle(view)
    fun isRepeatClick(view: Any?): Boolean = shouldThrottle(view)
    fun isBlocked(view: Any?): Boolean = shouldThrottle(view)
    fun shouldIgnore(view: Any?): Boolean = shouldThrottle(view)
    fun shouldIgnoreClick(view: Any?): Boolean = shouldThrottle(view)

    // Preparing a view for clicks.
    fun installAccessibilityClick(view: View) = view.installAccessibilityClick()
    fun guard(view: View) = view.installAccessibilityClick()
    fun prepare(view: View) = view.installAccessibilityClick()
    fun prepareClick(view: View) = view.installAccessibilityClick()
    fun prepareClickable(view: View) = view.installAccessibilityClick()
    fun prepareView(view: View) = view.installAccessibilityClick()
    fun setupClick(view: View) = view.installAccessibilityClick()
    fun setupClickable(view: View) = view.installAccessibilityClick()
    fun register(view: View) = view.installAccessibilityClick()
    fun attach(view: View) = view.installAccessibilityClick()
    fun bind(view: View) = view.installAccessibilityClick()

    // Binding a job to the view it was started from.
    fun attachNodeHost(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun bind(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun bindToView(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun bindJob(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun bindJobToView(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun attachJob(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun bindHost(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun spawn(job: Job, view: View): NodeHost = job.attachNodeHost(view)

    // Binding a job to a lifecycle owner.
    fun attachLifecycle(job: Job, owner: LifecycleOwner): OwnerLifecycleJob = job.attachLifecycle(owner)
    fun bindToLifecycle(job: Job, owner: LifecycleOwner): OwnerLifecycleJob = job.attachLifecycle(owner)

    fun viewScope(view: View): CoroutineScope = view.lifecycleScope()
}

// The same helpers under the other names the callers use.
typealias Throttle = ClickGuard
typealias Throttler = ClickGuard
typealias DebounceThrottle = ClickGuard
typealias WindowUtils = ClickGuard
typealias ClickChecker = ClickGuard
typealias FastClickChecker = ClickGuard
typealias FastClickGuard = ClickGuard
typealias ClickUtils = ClickGuard
typealias ClickHelper = ClickGuard
typealias ClickBinder = ClickGuard
typealias ClickEffects = ClickGuard
typealias ClickJobs = ClickGuard
typealias ClickSupport = ClickGuard
typealias ClickViews = ClickGuard
typealias SingleClick = ClickGuard
typealias ViewAccessibility = ClickGuard
typealias ViewClickHelper = ClickGuard
typealias ViewClickJobs = ClickGuard
typealias ViewClickSupport = ClickGuard
typealias ViewClicks = ClickGuard
typealias ViewLifecycle = ClickGuard
typealias ViewJobBinder = ClickGuard
typealias ViewJobs = ClickGuard
typealias JobBinder = ClickGuard
typealias JobViewBinder = ClickGuard
typealias JobUtils = ClickGuard
typealias getWidth = ClickGuard
typealias ClickFilter = ClickGuard
