package com.galleza.windmoon

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.galleza.soulmatch.util.OwnerLifecycleJob
import kotlinx.coroutines.Job

/** A job that is cancelled when its view detaches from the window. */
typealias NodeHost = ViewBoundJob

/** True when this tap comes within ClickThrottle's window of the last accepted tap on this view. */
fun View?.shouldThrottle(): Boolean = ClickThrottle.shouldThrottle(this)

val View?.shouldThrottle: Boolean
    get() = ClickThrottle.shouldThrottle(this)

fun View.isClickThrottled(): Boolean = ClickThrottle.shouldThrottle(this)

fun View.onAttach(): Boolean = isAttachedToWindow

fun View.isAttachedCompat(): Boolean = isAttachedToWindow

@JvmName("prepareForClickExt")
fun View.prepareForClick() = installAccessibilityClick()

fun prepareForClick(view: View) = view.installAccessibilityClick()

@JvmName("setupClickableExt")
fun View.setupClickable() = installAccessibilityClick()

fun setupClickable(view: View) = view.installAccessibilityClick()

@JvmName("prepareClickExt")
fun View.prepareClick() = installAccessibilityClick()

fun prepareClick(view: View) = view.installAccessibilityClick()

fun Job.bindTo(view: View): NodeHost = attachNodeHost(view)

@JvmName("bindToViewExt")
fun Job.bindToView(view: View): NodeHost = attachNodeHost(view)

fun bindToView(job: Job, view: View): NodeHost = job.attachNodeHost(view)

fun bindJob(job: Job, view: View): NodeHost = job.attachNodeHost(view)

infix fun Job.attachTo(view: View): NodeHost = attachNodeHost(view)

fun Job.attachToParent(view: View): NodeHost = attachNodeHost(view)

fun Job.attachToLifecycle(view: View): NodeHost = attachNodeHost(view)

fun Job.autoDispose(view: View): NodeHost = attachNodeHost(view)

fun Job.bindLifecycle(view: View): NodeHost = attachNodeHost(view)

fun Job.bindLifecycle(owner: LifecycleOwner): OwnerLifecycleJob = attachLifecycle(owner)
