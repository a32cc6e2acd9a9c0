/*
 * Top-level and extension entry points that fall into three groups. Throttle checks pass the view,
 * which may be null, to ClickThrottle.shouldThrottle. Preparation functions call
 * installAccessibilityClick. Job functions hand the view to attachNodeHost, or the owner to
 * attachLifecycle.
 */
package com.galleza.windmoon

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.galleza.soulmatch.util.OwnerLifecycleJob
import kotlinx.coroutines.Job

/** True when this tap comes within ClickThrottle's window of the last accepted tap on this view. */
@JvmName("shouldThrottleExt")
fun View?.shouldThrottle(): Boolean = ClickThrottle.shouldThrottle(this)

/**
 * It makes the same check as the extension above. That extension is renamed shouldThrottleExt
 * because both would otherwise compile to a static shouldThrottle(View) in this file's class and
 * clash.
 */
fun shouldThrottle(view: View?): Boolean = ClickThrottle.shouldThrottle(view)

/**
 * A getter, so ClickThrottle is consulted on every read rather than a stored result.
 */
val View?.shouldThrottle: Boolean
    get() = ClickThrottle.shouldThrottle(this)

fun View.isClickThrottled(): Boolean = ClickThrottle.shouldThrottle(this)

/**
 * It is renamed because prepareForClick(view) below compiles to the same static signature.
 */
@JvmName("prepareForClickExt")
fun View.prepareForClick() = installAccessibilityClick()

fun prepareForClick(view: View) = view.installAccessibilityClick()

/**
 * Renamed to avoid clashing with setupClickable(view) below.
 */
@JvmName("setupClickableExt")
fun View.setupClickable() = installAccessibilityClick()

fun setupClickable(view: View) = view.installAccessibilityClick()

/**
 * Renamed to avoid clashing with the top-level prepareClick(view).
 */
@JvmName("prepareClickExt")
fun View.prepareClick() = installAccessibilityClick()

fun View.markClickable() = installAccessibilityClick()

fun View.enableClickGuard() = installAccessibilityClick()

fun View.makeClickableForAccessibility() = installAccessibilityClick()

fun prepareClick(view: View) = view.installAccessibilityClick()

fun Job.bindTo(view: View): NodeHost = attachNodeHost(view)

/**
 * As an extension, bindToView(view) would compile to bindToView(Job, View), the same as the
 * two-argument function below.
 */
@JvmName("bindToViewExt")
fun Job.bindToView(view: View): NodeHost = attachNodeHost(view)

fun bindToView(job: Job, view: View): NodeHost = job.attachNodeHost(view)

fun bindJob(job: Job, view: View): NodeHost = job.attachNodeHost(view)

infix fun Job.attachTo(view: View): NodeHost = attachNodeHost(view)

fun Job.attachToParent(view: View): NodeHost = attachNodeHost(view)

fun Job.attachToLifecycle(view: View): NodeHost = attachNodeHost(view)

fun Job.autoDispose(view: View): NodeHost = attachNodeHost(view)

fun Job.bindLifecycle(view: View): NodeHost = attachNodeHost(view)

/**
 * This overload binds to a lifecycle owner through attachLifecycle, not to a view, and returns an
 * OwnerLifecycleJob.
 */
fun Job.bindLifecycle(owner: LifecycleOwner): OwnerLifecycleJob = attachLifecycle(owner)

/**
 * Renamed so it does not clash with K0(view) below.
 */
@JvmName("K0Ext")
fun View.K0() = installAccessibilityClick()

fun K0(view: View) = view.installAccessibilityClick()

/**
 * Renamed because the extension and the two-argument form below share a JVM signature.
 */
@JvmName("K0XIExt")
fun Job.`K0$XI`(view: View): NodeHost = attachNodeHost(view)

fun `K0$XI`(job: Job, view: View): NodeHost = job.attachNodeHost(view)

fun View.applyClickEffect() = installAccessibilityClick()

fun View.applyPressEffect() = installAccessibilityClick()

fun View.bindAccessibilityClick() = installAccessibilityClick()

fun View.isRepeatClick(): Boolean = ClickThrottle.shouldThrottle(this)

fun View.throttle(): Boolean = ClickThrottle.shouldThrottle(this)

fun shouldIgnoreClick(view: View?): Boolean = ClickThrottle.shouldThrottle(view)

/**
 * Renamed to avoid clashing with shouldIgnoreClick(view) above.
 */
@JvmName("shouldIgnoreClickExt")
fun View.shouldIgnoreClick(): Boolean = ClickThrottle.shouldThrottle(this)

fun isFastClick(view: View?): Boolean = ClickThrottle.shouldThrottle(view)

/**
 * Renamed to avoid clashing with isFastClick(view) above.
 */
@JvmName("isFastClickExt")
fun View.isFastClick(): Boolean = ClickThrottle.shouldThrottle(this)

fun Job.installAccessibilityNodeHost(view: View): NodeHost = attachNodeHost(view)

fun Job.installNodeHost(view: View): NodeHost = attachNodeHost(view)

fun Job.bindToHost(view: View): NodeHost = attachNodeHost(view)

fun Job.cancelOnDetach(view: View): NodeHost = attachNodeHost(view)

fun bindJobToView(job: Job, view: View): NodeHost = job.attachNodeHost(view)

fun attachJob(job: Job, view: View): NodeHost = job.attachNodeHost(view)

fun installAccessibilityClick(view: View) = view.installAccessibilityClick()

/**
 * The Job comes first here, then it is forwarded to the extension of the same name.
 */
fun attachNodeHost(scope: Job, anchor: View): NodeHost = scope.attachNodeHost(anchor)

fun View.initClickNode() = installAccessibilityClick()

fun Job.setNodeHost(view: View): NodeHost = attachNodeHost(view)
